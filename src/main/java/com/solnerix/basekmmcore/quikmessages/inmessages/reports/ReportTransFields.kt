/*
 * Holds one deserialized field entry (name, description, type, flag), mapping the snake_case keys
 * field_info and enum_value onto properties.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the enum_value key is absent, enumValue decodes to an empty list.
 */
@Serializable
data class ReportTransFields(
    var name: String,
    var description: String,
    var type: Long,
    var flag: Long,
    @SerialName("field_info")
    var fieldInfo: Long,
    @SerialName("enum_value")
    var enumValue: ArrayList<String> = ArrayList()
)

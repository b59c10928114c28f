/*
 * Serializable report field record: fieldInfo is written as field_info; value defaults to empty
 * and flag to null.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportTFID(
    @SerialName("field_info")
    var fieldInfo: Int,
    var value: String = "",
    var type: Int,
    var flag: Long? = null,
)

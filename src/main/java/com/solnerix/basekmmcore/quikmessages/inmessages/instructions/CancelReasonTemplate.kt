/*
 * Holds one cancel-reason template as three optional strings, serialized under the keys
 * template_id, template_desc and template_type.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key missing from the input decodes as null.
 */
@Serializable
data class CancelReasonTemplate(
    @SerialName("template_id")
    var templateID: String? = null,
    @SerialName("template_desc")
    var templateDesc: String? = null,
    @SerialName("template_type")
    var templateType: String? = null
)

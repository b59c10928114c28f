/*
 * Carries one recipient's numeric id and two text fields, decoded from JSON with
 * kotlinx.serialization.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecipientNal(@SerialName("recipients_nal_id") var recipientsNalID: Long = 0,
                        @SerialName("recipients_nal_fio") var recipientsNalFIO: String = "",
                        @SerialName("recipients_nal_pas") var recipientsNalPas: String = "") {

}

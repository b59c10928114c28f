/*
 * Outgoing message 11098 that names an instruction by broker_ref, instr_number and class_code;
 * none of the three has a default, so every one must be supplied.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInstrOTP(
    @SerialName("broker_ref")
    var brokerRef: String,
    @SerialName("instr_number")
    var instrNumber: Long,
    @SerialName("class_code")
    var classCode: String): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11098
}

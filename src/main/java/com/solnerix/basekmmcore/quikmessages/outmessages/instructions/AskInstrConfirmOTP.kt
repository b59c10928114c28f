/*
 * Serializable outgoing QUIKMessageOut holding a password, broker reference, instruction number
 * and class code.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInstrConfirmOTP(
    var password: String,
    @SerialName("broker_ref") var brokerRef: String,
    @SerialName("instr_number") var instrNumber: Long,
    @SerialName("class_code") var classCode: String,
    ) : QUIKMessageOut() {
    /**
     * Fixed body constant, not a constructor parameter, so callers cannot set it.
     */
    @SerialName("msgid") override val msgID: Int = 11099
}

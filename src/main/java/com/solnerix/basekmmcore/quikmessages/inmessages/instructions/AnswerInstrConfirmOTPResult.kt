/*
 * Carries an incoming message with ID 21099: a number, a result, and pass and send counts, each
 * defaulting to zero when its key is missing.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnswerInstrConfirmOTPResult(
    var number: Long = 0L,
    var result: Long = 0L,
    @SerialName("pass_count")
    var passCount: Long = 0L,
    @SerialName("send_count")
    var sendCount: Long = 0L
) : QUIKMessageIn() {
    /**
     * The JSON key is msgid, and this class sets it to 21099.
     */
    @SerialName("msgid")
    override val msgID: Int = 21099
}

/*
 * Carries an incoming message with ID 21098 that holds a text and a number, each defaulting when
 * its key is missing.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnswerInstrNeedConfirmOTP(
    var msg: String = "",
    var number: Long = 0L
) : QUIKMessageIn() {
    /**
     * The JSON key is msgid, and this class sets it to 21098.
     */
    @SerialName("msgid")
    override val msgID: Int = 21098
}

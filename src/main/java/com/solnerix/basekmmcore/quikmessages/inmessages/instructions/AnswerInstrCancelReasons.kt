/*
 * Models the incoming QUIK message with id 21097, which carries a list of CancelReasonTemplate
 * entries.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent templates key decodes to an empty list.
 */
@Serializable
data class AnswerInstrCancelReasons (
    val templates: List<CancelReasonTemplate> = arrayListOf()
): QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID: Int = 21097
}

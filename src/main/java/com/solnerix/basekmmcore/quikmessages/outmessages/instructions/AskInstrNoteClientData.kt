/*
 * Serializable outgoing QUIKMessageOut with a client code and class code.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to empty strings, so it can be built with no arguments.
 */
@Serializable
data class AskInstrNoteClientData(
    @SerialName("client_code") var clientCode: String = "",
    @SerialName("class_code") var classCode: String = "",
) : QUIKMessageOut() {
    @SerialName("msgid") override val msgID: Int = 11094
}

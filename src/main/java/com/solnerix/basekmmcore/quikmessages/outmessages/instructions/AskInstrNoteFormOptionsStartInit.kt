/*
 * Outgoing QUIK message with serial keys instr_id and class_code; msgid is fixed at 11095 in the
 * body, so callers cannot change it.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInstrNoteFormOptionsStartInit(
    @SerialName("instr_id")
    var instrID: Int = 5,
    @SerialName("class_code")
    var classCode: String): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11095
}

/*
 * Serializable outgoing QUIKMessageOut carrying instruction ID, type ID and class code, all
 * required.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInstrNoteFormOptions(
    @SerialName("instr_id") var instrID: Int,
    @SerialName("type_id") var typeID: Int,
    @SerialName("class_code") var classCode: String,
) : QUIKMessageOut() {
    /**
     * The constant differs for each message class, and its serialized key is msgid.
     */
    @SerialName("msgid") override val msgID: Int = 11095
}

/*
 * Outgoing QUIK message with id 11060 that sends a class code plus a list of IdeaHash values,
 * which defaults to empty if the caller gives none.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.IdeaHash
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInvestInstruments(
    @SerialName("classcode")
    var classCode:String,

    @SerialName("ideas_ids")
    var ideasIDs: List<IdeaHash> = emptyList(),//хэши идей

): QUIKMessageOut() {
    /**
     * The id is fixed for this message type and is serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 11060
}

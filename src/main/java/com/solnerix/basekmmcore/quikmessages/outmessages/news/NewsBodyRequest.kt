/*
 * Outgoing QUIK message that carries a news ID, serialized under the key "nid", together with a
 * fixed message type code.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.news

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsBodyRequest(
    @SerialName("nid")
    var newsID: Int,
): QUIKMessageOut() {
    /**
     * Constant type code, serialized under the key "msgid".
     */
    @SerialName("msgid")
    override val msgID = 11018
}

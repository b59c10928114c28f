/*
 * Serializable incoming message holding a result code and a request number, both zero by default.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PosOrderKillerResult(
    var resultCode: Int = 0,
    var request: Int = 0,
) : QUIKMessageIn() {
    /**
     * Serialized under the key msgid; always 22106 for this message.
     */
    @SerialName("msgid")
    override val msgID: Int = 22106
}

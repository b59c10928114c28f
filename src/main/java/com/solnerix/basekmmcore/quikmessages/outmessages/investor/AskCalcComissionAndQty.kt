/*
 * Serializable outgoing message with firm, security, client, price, side and volume fields, a
 * fixed message ID and a request ID that starts null.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.transport.RequestIDMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskCalcComissionAndQty(
    val firm: String,
    val limitKind: Int,
    val classCode: String,
    val secCode: String,
    val clientCode: String,
    val price: Double,
    val isMarket: Int,
    val buySell: String,
    val volume: Double
):QUIKMessageOut(),RequestIDMarker {
    /**
     * Declared as a var, so it can be assigned after construction.
     */
    override var requestID: Long? = null

    /**
     * Serialized under the key msgid; every instance carries 13007.
     */
    @SerialName("msgid")
    override val msgID: Int = 13007
}

/*
 * Carries the parameters of an outgoing order-based request (price, lots, firm, class, security,
 * client, direction) as a kotlinx-serializable message, with several fields renamed to the wire
 * keys given by SerialName.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.transport.RequestIDMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskCalcCommission(
    val price: Double,
    val lotsQnt: Int,
    val firm: String,
    val isMarket: Int,
    @SerialName("classcode") val classCode: String,
    @SerialName("seccode") val secCode: String,
    @SerialName("clientcode") val clientCode: String,
    @SerialName("BuySell") val buySell: String
) : QUIKMessageOut(), RequestIDMarker {

    /**
     * Starts as null and is meant to be set after construction; because it is declared in the
     * body, it takes no part in the data-class equals, hashCode or copy.
     */
    override var requestID: Long? = null

    @SerialName("msgid")
    override val msgID: Int = 13005

    @SerialName("limitkind")
    var limitKind: Int = 0 // optional field
}

/*
 * Defines the outgoing stop-order message as a serializable data class whose mutable fields all
 * start empty or zero, with a message id fixed at 12001.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor property has a default, so decoding succeeds when any field is missing from
 * the input.
 */
@Serializable
data class NewStopOrder(
    var account: String = "",
    var ccode: String = "",
    var clientCode: String = "",
    var date: Int = 0,
    var isMarket: Int = 0,
    var isMarketSpread: Int = 0,
    var offset: Double = 0.0,
    var price: Double = 0.0,
    var quantity: Long = 0L,
    var scode: String = "",
    var sell: Int = 0,
    var spread: Double = 0.0,
    var stopPrice: Double = 0.0,
    var stopType: Int = 0,
    var takeProfit: Double = 0.0,
    var linkedOrder: Double = 0.0,
    var stopccode: String = "",
    var stopscode: String = "",
    var stopDir: Int = 0,
    var isSpreadPercent: Int = 0,
    var isOffsetPercent: Int = 0,
    var comment: String = ""
) : QUIKMessageOut() {
    /**
     * The id is the same for every instance and is serialized under the key "msgid".
     */
    @SerialName("msgid")
    override val msgID: Int = 12001
}

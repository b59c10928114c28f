package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.transport.RequestIDMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param firm - firm
 * @param classcode - class code
 * @param seccode - sec code
 * @param clientcode - client code
 * @param leverage - leverage
 * @param price - price
 * @param isMarket - is market
 * @param buySell - buy sell
 * @param accruedInt - accrued interest
 * @param faceValue - face value
 * @param repoDiscount - repo discount
 * @param crossRate - cross rate
 * @param orderValue - order value
 */
@Serializable
data class AskCalcQtyFromVolume(
    val firm: String,
    val classcode: String,
    val seccode: String,
    val clientcode: String,
    val leverage: Double,
    val price: Double,
    val isMarket: Int,
    val buySell: String,
    val accruedInt: Double,
    val faceValue: Double,
    val repoDiscount: Double,
    val crossRate: Double,
    val orderValue: Double,
) : QUIKMessageOut(), RequestIDMarker {
    /**
     * Written under the key "msgid". The fixed value 13006 marks this message type and is not a
     * constructor parameter, so every instance carries the same ID.
     */
    @SerialName("msgid")
    override val msgID: Int = 13006
    /**
     * Starts as null and is a var, so it can be assigned after the message is built.
     */
    override var requestID: Long? = null
}

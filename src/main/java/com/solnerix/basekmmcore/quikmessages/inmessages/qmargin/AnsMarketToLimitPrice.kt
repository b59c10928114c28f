/*
 * Defines an incoming message carrying buy and sell prices and percentages for a class code,
 * security code and firm, with JSON keys bound to properties by SerialName.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the input decode as empty strings or 0.0.
 */
@Serializable
data class AnsMarketToLimitPrice(
    var ccode: String = "",
    var scode: String = "",
    @SerialName("firmid") var firmID: String = "",
    @SerialName("buyprice") var buyPrice: Double = 0.0,
    @SerialName("sellprice") var sellPrice: Double = 0.0,
    @SerialName("buyprocent") var buyProcent: Double = 0.0,
    @SerialName("sellprocent") var sellProcent: Double = 0.0
) : QUIKMessageIn() {
    /**
     * Overrides the parent's message ID with the constant 29001 under the msgid key.
     */
    @SerialName("msgid")
    override val msgID = 29001
}

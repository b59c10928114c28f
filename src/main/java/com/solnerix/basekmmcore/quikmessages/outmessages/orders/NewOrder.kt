/*
 * Serializable outgoing new-order message whose constructor fields default to empty strings or
 * zero, with price and quantity carried as strings.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewOrder (
    var ccode: String = "",
    var scode: String = "",
    var clientCode: String = "",
    var account: String = "",
    var price: String = "0",
    var isMarket: Int = 0,
    var quantity: String = "0",
    var sell: Int = 0,
    var settlecode: String = "",
    var underwritercode: String = "",
    var comment:String = ""
): QUIKMessageOut() {
    /**
     * These optional fields default to null and sit outside the constructor, so data-class equals,
     * hashCode, toString and copy ignore them.
     */
    var immcancel: String? = null
    var volume: Double? = null
    var matchref: String? = null

    /**
     * Serialized under the key msgid; every instance carries 12000.
     */
    @SerialName("msgid")
    override val msgID: Int = 12000
}

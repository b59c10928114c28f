/*
 * Serializable outgoing message type, derived from QUIKMessageOut, holding account, instrument,
 * price, quantity and client fields, each with a default.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewPOSOrder(
    var account: String = "",
    var secboard: String = "",
    var seccode: String = "",
    var price: Double? = 0.0,
    var qtyvalue: String = "Q",
    var quantity: Long? = 0,
    var cashvalue: Double? = 0.0,
    var expirydate: Int = 0,
    var client: String = "",
    var couponrate: Double? = 0.0,
    var reoffer: String? = "",
    var comment: String = "",
    var sell: Int? = null
) : QUIKMessageOut() {
    /**
     * Fixed at 12005 for every instance and written under the key msgid; it is not a constructor
     * parameter.
     */
    @SerialName("msgid")
    override val msgID: Int = 12005
}

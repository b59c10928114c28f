/*
 * Outgoing QUIK message carrying an order number and ccode, with fixed message id 12100 under
 * serial name msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderKiller(
    var number: String = "",
    var ccode: String = "",
) : QUIKMessageOut() {
    @SerialName(value = "msgid")
    override val msgID = 12100
}

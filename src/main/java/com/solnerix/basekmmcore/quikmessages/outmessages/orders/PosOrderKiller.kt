/*
 * Outgoing QUIK message with read-only order number and ccode fields, and fixed message id 12106
 * under serial name msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PosOrderKiller(
    val number: String = "",
    val ccode: String = "",
) : QUIKMessageOut() {
    @SerialName(value = "msgid")
    override val msgID: Int = 12106
}

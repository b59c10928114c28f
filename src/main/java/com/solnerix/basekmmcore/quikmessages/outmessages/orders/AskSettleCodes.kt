/*
 * Outgoing message 11052 carrying a single string, ccode.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class AskSettleCodes(val ccode: String) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11052 as Int
    override fun toString(): String = "AskSettleCodes(ccode=$ccode)"
}

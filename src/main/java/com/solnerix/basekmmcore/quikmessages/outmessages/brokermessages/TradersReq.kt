/*
 * Outgoing request message whose only field is its message identifier.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TradersReq(
    @SerialName("msgid")
    override val msgID: Int = 16001
) : QUIKMessageOut()

/*
 * Declares an outgoing message carrying a single Long under the serialized key mid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * messageID has no default, so callers must always supply it.
 */
@Serializable
data class BrokerMessageDelivered(
    @SerialName(value = "mid")
    var messageID: Long
) : QUIKMessageOut() {
    @SerialName(value = "msgid")
    override val msgID: Int = 11009
}

/*
 * Declares a serializable outgoing message with three defaulted fields, written under the keys
 * uid, m and delivery, and tagged with a fixed msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrokerMessageAnswer(
    @SerialName(value="uid")
    var uid: Int = 0,
    @SerialName(value="m")
    var m: String = "",
    @SerialName(value="delivery")
    var delivery: Int = 0
) : QUIKMessageOut() {
    /**
     * A constant body property rather than a constructor parameter, so every instance carries
     * 11008.
     */
    @SerialName(value="msgid")
    override val msgID: Int = 11008
}

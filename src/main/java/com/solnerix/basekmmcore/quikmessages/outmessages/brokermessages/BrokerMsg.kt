/*
 * Declares an incoming message whose fields are read from serialized keys, with a fixed msgid of
 * 21008.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrokerMsg(
    @SerialName(value = "mid")
    var messageID: Long = 0
) : QUIKMessageIn() {
    @SerialName(value="msgid")
    override  val msgID: Int = 21008
    /**
     * These body properties sit outside the data class constructor, so equals, hashCode, copy and
     * toString use only messageID.
     */
    @SerialName(value="uid")
    var uid: Long = 0
    @SerialName(value="from_uid")
    var fromUID: Long = 0
    @SerialName(value="from_name")
    var fromName: String = ""
    @SerialName(value="to_uid")
    var toUID: Long = 0
    /**
     * Kept as the raw serialized string; nothing here parses it.
     */
    @SerialName(value="datetime")
    var datetime: String = ""
    @SerialName(value="text")
    var text: String = ""
}

/*
 * Outgoing message 11081 with an optional class code; @Required forces msgid into the encoded
 * output even when it equals its default.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationStart(
    @Required @SerialName("msgid") override val msgID : Int = 11081
): QUIKMessageOut() {
    /*
      "msgid": << 11081 >>, (целое число, обязательный параметр)
      "classcode": << код класса >>(строка)
    */
    @SerialName("classcode")  var classCode: String? = null
    /**
     * Omits classCode, so messages that differ only in class code print the same.
     */
    override fun toString(): String = "NotificationStart(msgID=$msgID)"
}

/*
 * Outgoing QUIK message with type code 11085 that carries only a required client order number,
 * serialized under the capitalized key "ClOrderNum".
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationKill(
    @SerialName("ClOrderNum")
    var clOrderNum: String,
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID = 11085
}

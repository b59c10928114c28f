/*
 * Incoming message holding a result code and a request value, with a fixed message id.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSetResult (
    var resultCode: Int = 0,
    var request: Int = 0
): QUIKMessageIn() {
    /**
     * Declared in the body rather than the constructor, so every instance reports 21084 under the
     * key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21084
}

/*
 * Outgoing request whose only field is its message id, serialized under the key msgid.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingsRequest(
    @SerialName("msgid")
    override val msgID: Int
): QUIKMessageOut() {
    /**
     * No-argument form fills in 11082 as the id, so callers need not pass it.
     */
    constructor() : this(11082)
}

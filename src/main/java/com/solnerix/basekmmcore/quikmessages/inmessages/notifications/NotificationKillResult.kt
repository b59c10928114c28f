/*
 * Incoming message with a notification deletion's result code and request number, read by
 * kotlinx.serialization with zero defaults.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//Результат удаления уведомления
@Serializable
data class NotificationKillResult(
    var resultCode: Int = 0,
    var request : Int = 0
) : QUIKMessageIn() {
    /**
     * The fixed value 21085 is serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID = 21085
}

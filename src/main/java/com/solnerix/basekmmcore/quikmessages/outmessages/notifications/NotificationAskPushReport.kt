/*
 * Outgoing QUIK message with type code 12401 that carries a push event report type and a day
 * depth.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults (empty string and zero), so the message can be built with no
 * arguments.
 */
@Serializable
data class NotificationAskPushReport (
    var pushEventReportType: String = "", //Идентификатор типа ответа
    var dayDepth: Int = 0
): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID = 12401
}

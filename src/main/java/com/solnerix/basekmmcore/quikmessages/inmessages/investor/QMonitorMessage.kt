package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сообщение для отображения или обновления сообщений, в разделе Монитор.
 *
 * @property datetime - [String] дата/время
 * @property text - [String] текст сообщения
 * @property msgID - [Int] 20015 идентификатор сообщения
 */
@Serializable
data class QMonitorMessage(
    var datetime: String = "",
    var text: String = ""
) : QUIKMessageIn() {
    /**
     * Fixed id 20015 is written under the "msgid" key. It is declared in the body, not the
     * constructor.
     */
    @SerialName("msgid") override val msgID: Int = 20015
}

package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запрос на удаление всех активных незарегистрированных сделок
 * @property number номер сделки (в пустой строке отменяются все заявки)
 * @property ccode код инструмента (пустая строка отменяет все заявки с незарегистрированными сделками)
 * @property msgID код сообщения NegDealKiller: 12102
 */

@Serializable
data class NegDealKiller(
    val number: String = "",
    val ccode: String = ""
): QUIKMessageOut() {
    /**
     * Always 12102 and written under the key "msgid". As a default value, it needs an encoder that
     * encodes defaults.
     */
    @SerialName("msgid")
    override val msgID: Int = 12102
}

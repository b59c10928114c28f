package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сообщение AddSecParams
 *
 */
@Serializable
data class AddSecParams(
    /**
     * Обязательный. Код класса
     */
    val ccode: String,
    /**
     * Обязательный. Код бумаги
     */
    val scode: String,
    /**
     * Обязательный. Комментарий к заявке
     */
    val comment:String,
    /**
     * Обязательный. Идентификатор агента
     */
    val agentID:String
) : QUIKMessageIn() {
    /**
     * A fixed type code sent under the key "msgid". It is not a constructor parameter, so every
     * AddSecParams and every copy carries 21050.
     */
    @SerialName("msgid")
    override val msgID: Int = 21050
}

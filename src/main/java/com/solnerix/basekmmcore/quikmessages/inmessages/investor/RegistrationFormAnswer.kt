package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ответ на форму регистрацию/никнейма
 * @property result - [Int] - Результат регистрации - код ошибки или 0 (OK)
 * @property msgID - [Int] 13011 идентификатор сообщения
 */
@Serializable
data class RegistrationFormAnswer (
    var result : Int = 0
): QUIKMessageIn() {
    /**
     * Fixed id 13011 under "msgid". It is outside the constructor, so copy() always keeps it.
     */
    @SerialName("msgid") override val msgID : Int = 13011
}

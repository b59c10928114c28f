package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property authType Тип авторизации
 * @property minAvailableLength Минимальная допустимая длина пина
 * @property maxAvailableLength Максимальная допустимая длина пина
 * @property isAlphanumeric Разрешен ли буквенно-цифровой пин
 * @property pinMode Режим ввода пина на клиенте
 */
@Serializable
data class AskPin(
    @SerialName("auth_type")
    var authType: Int = 0,
    @SerialName("min_available_length")
    var minAvailableLength: Int = 0,
    @SerialName("max_available_length")
    var maxAvailableLength: Int = 0,
    @SerialName("is_alphanumeric")
    var isAlphanumeric: Int = 0,
    @SerialName("pin_mode")
    var pinMode: Int = 0,
    var description: String = ""
) : QUIKMessageIn() {
    /**
     * Serialized under the key msgid. 20001 is used when the input has no msgid. Other absent
     * fields fall back to zero or an empty description.
     */
    @SerialName("msgid")
    override val msgID: Int = 20001
}

package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сообщение Firm
 *
 */
@Serializable
data class Firm(
    /**
     * Результат сохранения (0, либо код ошибки сохранения Security)
     */
    val resultCode:Int,
    /**
     * Обязательный. Остальные поля Security
     */
    val firm:FirmDesc
) : QUIKMessageIn() {
    /**
     * Type code 21051 under "msgid". It is fixed for all Firm instances, and copy() cannot change
     * it.
     */
    @SerialName("msgid")
    override val msgID: Int = 21051
}

/*
 * Incoming result message for FxNewOrder, with msgid 22004, holding a resultCode and a request
 * number.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Результат выполнения FxNewOrder.
 */
@Serializable
data class FxNewOrderResult(val resultCode: Int, val request: Int) : QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID: Int = 22004

    /**
     * Named values to compare against resultCode; the value 2 has no constant here, so a check
     * should not assume only these occur.
     */
    companion object {
        /** Результат: ошибок нет */
        const val STATUS_SUCCESS = 0

        /** Результат: возникла ошибка/отклонение */
        const val STATUS_ERROR = 1

        /** Неизвестный тип операции */
        const val UNKNOWN_TYPE = 3
    }
}

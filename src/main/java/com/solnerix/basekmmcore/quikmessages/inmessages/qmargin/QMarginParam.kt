package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import kotlinx.serialization.Serializable

/**
 * Параметры маржи по фирме
 * @property firmId Код фирмы
 * @property curr Валюта
 * @property clientCode Код клиента
 * @property userDate Пользовательская дата
 */
@Serializable
data class QMarginParam(
    var firmId: String = "",
    var curr: String = "",
    var tag: String = "",
    var clientCode: String = "",
    var userDate: Int? = null
) {
    companion object {
        /**
         * Largest Int value (2147483647), so it fits the nullable Int userDate field.
         */
        const val TX_USER_DATE = Integer.MAX_VALUE
    }
}

package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Валютный заказ
 * @property scode исходная валюта
 * @property ccode валюта цены
 * @property secType тип инструмента (0 - FX, 1 - Fix)
 * @property account код счета
 * @property clientCode код клиента
 * @property currency валюта расчетов
 * @property settleDate дата расчетов (0 - TOD, 1 - TOM)
 * @property buySell направление сделки (B - buy, S - sell)
 * @property price цена, за единицу исходной валюты
 * @property qty количество (>0), для продажи знак "-"
 * @property slippage проскальзывание
 * @property limitMarket режим заявки:
 * M - по рынку или L - лимитированная
 * @property execution тип исполнения(Q - полное или отмена, q - полное или ничего)
 * @property comment комментарий
 * @property quoteID id котировки
 * @property msgID код сообщения FxOrder: 12004
 */

@Serializable
data class FxOrder(
    val scode: String,
    val ccode: String,
    val secType: Int,
    val account: String,
    val clientCode: String,
    val currency: String,
    val settleDate: Int,
    val buySell: String,
    val price: Double,
    val qty: Long,
    val slippage: Double,
    val limitMarket: String,
    val execution: String,
    val comment: String,
    val quoteID: Long
): QUIKMessageOut() {
    /**
     * Always 12004 and outside the constructor, so no caller can send this order with another
     * code. The key stays "msgid" whatever the property is named. Being a default value, it is
     * only written if the Json encoder encodes defaults.
     */
    @SerialName("msgid")
    override val msgID: Int = 12004
}

/*
 * Holds one row of the buy-sell limit table, decoded with kotlinx.serialization from keys named by
 * each SerialName, or by the property name where none is given. Every property has a default, so a
 * key missing from the input leaves that default in place. The raw failed value stays private and
 * is read only through isFailed.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Структура строки таблицы "Лимит покупки-продажи"
 */
@Serializable
data class BuySell(
    var curr: String = "",
    var f: String = "",
    var lk: Int = 0,
    var cn: String = "",
    var sn: String = "",
    var uc: String = "",
    @SerialName("failed") private var _failed: Int = 0,
    @SerialName("sec_type") var secType: Int? = null,
    @SerialName("BalanceEx") var balanceEx: Long = 0,
    @SerialName("Value") var value: Double = 0.0,
    @SerialName("BuyEx") var buyEx: Long = 0,
    @SerialName("SellEx") var sellEx: Long = 0,
    @SerialName("OpenValue") var openValue: Double = 0.0,
    @SerialName("Share") var share: Double = 0.0,
    @SerialName("LimShort") var limShort: Double = 0.0,
    @SerialName("LimLong") var limLong: Double = 0.0,
    @SerialName("ShortCoef") var shortCoef: Double = 0.0,
    @SerialName("LongCoef") var longCoef: Double = 0.0,
    @SerialName("ValueCoef") var valueCoef: Double = 0.0,
    @SerialName("OpenValueCoef") var openValueCoef: Double = 0.0,
    @SerialName("LongWAPrice") var longWAPrice: Double = 0.0,
    @SerialName("ShortWAPrice") var shortWAPrice: Double = 0.0,
    @SerialName("ProfitLoss") var profitLoss: Double = 0.0,
    @SerialName("LongDiscount") var longDiscount: Double = 0.0,
    @SerialName("MinLongDiscount") var minLongDiscount: Double = 0.0,
    @SerialName("ShortDiscount") var shortDiscount: Double = 0.0,
    @SerialName("MinShortDiscount") var minShortDiscount: Double = 0.0,
    @SerialName("PositionPrice") var positionPrice: Double = 0.0,
    @SerialName("QtyScale") var qtyScale: Int = 0,
    @SerialName("PositionWAPCurrency") var positionWAPCurrency: String = ""
) : QUIKMessageIn() {
    // Every BuySell reports the same msgID, 21012, as the override of the member declared by
    // QUIKMessageIn.
    override val msgID: Int = 21012

    // Only a positive raw value counts as failed: 1 gives true, while 0 or -1 give false.
    val isFailed get() = _failed > 0
}

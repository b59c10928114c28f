/*
 * Holds one decoded report trade row, mapping snake_case JSON keys onto properties and exposing
 * the trade number through DetailInfoItem.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.DetailInfoItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Properties without defaults, such as number, qty and price, must be present in the input or
 * decoding fails; an absent settle_date decodes as -1.
 */
@Serializable
data class ReportTrade(
    @SerialName("trade_date_time")
    var tradeDateTime: String = "",
    var number: Long,
    @SerialName ("order_num")
    var orderNum: Long,
    @SerialName("ccode")
    var cCode: String = "",
    @SerialName ("scode")
    var sCode: String = "",
    @SerialName ("short_name")
    var shortName: String = "",
    var side: Int,
    var qty: Double,
    var price: Double,
    var value: Double,
    @SerialName ("broker_comission")
    var brokerCommission: Double,
    @SerialName ("price_currency")
    var priceCurrency: String = "",
    @SerialName ("settle_currency")
    var settleCurrency: String = "",
    @SerialName ("trade_kind")
    var tradeKind: Int = 0,
    @SerialName ("repo_2_value")
    var repo2Value: Double = 0.0,
    @SerialName ("settle_date")
    var settleDate: Long = -1,
): DetailInfoItem {
    /**
     * Excluded from serialization, so each decoded object starts with an empty uCode until code
     * sets it.
     */
    @Transient
    var uCode = ""
    /**
     * Reads number on each access, so reassigning number changes this value too.
     */
    override val detailInfoNumber: Long
        get() = number
}

/*
 * Incoming message model for a single FX quote, decoded with kotlinx.serialization and typed as a
 * QUIKMessageIn.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FxQuote(
    val qid: Long = 0,
    val scode: String = "",
    val ccode: String = "",
    val uid: Int = 0,
    @SerialName("client_quote_id")
    val clientQuoteID: String = "",
    val trdacc: String = "",
    val qty: Long = 0,
    @SerialName("buy_quote")
    val buyQuote: Long = 0,
    @SerialName("sell_quote")
    val sellQuote: Long = 0,
    val spread: Long = 0,
    @SerialName("buy_trend")
    val buyTrend: Long = 0,
    @SerialName("sell_trend")
    val sellTrend: Long = 0,
    @SerialName("sec_info_type")
    val secInfoType: Int = 0,
    @SerialName("settle_date")
    val settleDate: String = "",
    @SerialName("life_time")
    val lifeTimeL: Int = 0,
    val comment: String = "",
    @SerialName("sec_type")
    val secType: Int = 0,
    val status: Int = 0,
    @SerialName("quote_calc_type")
    val quoteCalcType: Int = 0,
    @SerialName("buy_quote_type")
    val buyQuoteType: Int = 0,
    @SerialName("sell_quote_type")
    val sellQuoteType: Int = 0,
    val filetime: Long = 0
) : QUIKMessageIn() {
    /**
     * The message ID is set in the body, not the constructor, so every instance carries 21021. It
     * is read and written under the "msgid" key.
     */
    @SerialName("msgid")
    override val msgID: Int = 21021
}

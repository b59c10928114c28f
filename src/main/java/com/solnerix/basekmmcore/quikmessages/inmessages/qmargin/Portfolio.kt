/*
 * Decodes a QUIK incoming message into one portfolio row. Every property has a default, so a key
 * that is missing from the input leaves zero, an empty string or, for qtyScale, 2. SerialName maps
 * the snake_case wire keys onto the camelCase properties, and properties without one, such as npr1
 * and leverage, use their own names as keys. All fields are var, so a decoded row can be changed
 * in place.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Клиентский портфель: a row per client code and firm, with its money totals and margin figures.
 */
@Serializable
data class Portfolio(
    var ucode: String = "",
    @SerialName("firmid") var firmID: String = "",
    @SerialName("limit_kind") var limitKind: Int = 0,
    var currency: String = "",
    @SerialName("client_type") var clientType: Int = 0,
    @SerialName("futures_trdaccid") var futuresTrdAccId: String = "",
    @SerialName("is_qual_client") var isRealQualifiedClient: Int = 0,
    @SerialName("all_assets") var allAssets: Double = 0.0,
    @SerialName("profit_loss") var profitLoss: Double = 0.0,
    @SerialName("total_money_bal") var totalMoneyBal: Double = 0.0,
    @SerialName("val_short") var valShort: Double = 0.0,
    @SerialName("lim_non_margin") var limNonMargin: Double = 0.0,
    @SerialName("portfolio_value") var portfolioValue: Double = 0.0,
    @SerialName("margin_start") var marginStart: Double = 0.0,
    @SerialName("margin_min") var marginMin: Double = 0.0,
    var npr1: Double = 0.0,
    var npr2: Double = 0.0,
    var leverage: Double = 0.0,
    @SerialName("qty_scale") var qtyScale: Int = 2,
    @SerialName("marginal_status") var marginalStatus: Int = 0
) : QUIKMessageIn() {
    /**
     * This fixed code, 21013, is written under the wire key "msgid" and marks this class as the
     * QUIK message it decodes.
     */
    @SerialName("msgid")
    override val msgID: Int = 21013
}

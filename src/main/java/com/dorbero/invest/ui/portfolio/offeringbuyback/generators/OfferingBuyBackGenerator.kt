/*
 * Shared base for the offering buy-back screen generators. A subclass overrides validateCodes,
 * gets a SecModel through resolveSecModel, and then formats prices and dates with the companion
 * helpers. Those helpers keep no state and read only the SecModel or the receiver, so they can be
 * used without an instance.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators

import com.solnerix.basekmmcore.datetimecomponents.DTValidator
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import unnamed.BondType
import unnamed.instrumentType

abstract class OfferingBuyBackGenerator(
    val tradeSettingsService: ITradeSettingsService,
    val buyBackOfferingSecModelResolver: BuyBackOfferingSecModelResolver,
) {

    // Subclasses build their screen items here; the base does nothing.
    open fun validateCodes(
        offeringClassCode: String,
        secCode: String,
        tradeClassCode: String = "",
    ) {
    }

    /**
     * The resolver's null result is the signal subclasses use to stop before building anything.
     */
    fun resolveSecModel(
        offeringClassCode: String,
        secCode: String,
    ): SecModel? = buyBackOfferingSecModelResolver.resolveFromSecCode(offeringClassCode, secCode)

    companion object {
        // Matches tradeCurrency against CurrencyType names exactly. If there is no match it falls
        // back to faceUnit, and to an empty string when faceUnit is null.
        fun getCurrencySymbol(secModel: SecModel): String {
            val currency = CurrencyType.entries.find { it.name == secModel.sec.tradeCurrency }
            return currency?.symbol ?: secModel.sec.faceUnit.orEmpty()
        }

        // Bonds are priced in percent, so they get the PERCENT symbol. Every other type takes the
        // same lookup and fallback as getCurrencySymbol.
        fun getPriceUnitSymbol(secModel: SecModel): String? =
            if (secModel.instrumentType() is BondType) {
                CurrencyType.PERCENT.symbol
            } else
                CurrencyType.entries.find { it.name == secModel.sec.tradeCurrency }
                    ?.symbol ?: secModel.sec.faceUnit.orEmpty()

        // Reads the Int as a date-only value. It returns an empty string when the resulting date
        // fails validation; otherwise it returns day, month and year joined by dots.
        fun Int.formatDate(): String {
            val d = DateTimeComponents.fromDateOnly(this.toLong())
            if (!DTValidator.isValid(d.qDate)) return ""
            return "${d.getStringDay()}.${d.getStringMonth()}.${d.getStringYear()}"
        }
    }
}

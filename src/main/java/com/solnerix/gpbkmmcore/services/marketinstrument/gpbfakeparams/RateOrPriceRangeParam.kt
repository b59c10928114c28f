/*
 * Produces the display range of an offering's price or coupon rate for a security. The price form
 * is chosen when the auction-type parameter yields its at-price label, and the rate form
 * otherwise. Each bound is read from the trade settings and formatted through the string
 * utilities. The bounds are then joined with the string getter's empty-bound texts and a currency
 * or percent sign, and the number form parses that display text back.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams

import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import unnamed.ParamSource

internal class RateOrPriceRangeParam(
        private val tradeSettingsService: ITradeSettingsService,
        private val phaseStringGetter: PosPhaseStringGetter,
        private val stringUtils: IStringUtils
): ParamSource {

    /**
     * Null and empty input both give an empty string, which the caller reads as a missing bound;
     * other text is parsed and reformatted with two decimals.
     */
    private fun formatCouponRate(value: String?): String {
        when (value) {
            "" -> return value
            null -> return ""
            else -> {
                val degreeScale = 2
                return stringUtils.format(stringUtils.parseDouble(value), degreeScale)
            }
        }
    }

    /**
     * Works like the coupon-rate formatting, but the number of decimals comes from the security's
     * own scale.
     */
    private fun formatPrice(scale: Int, value: String?): String {
        when (value) {
            "" -> return value
            null -> return ""
            else -> {
                return stringUtils.format(stringUtils.parseDouble(value), scale)
            }
        }
    }


    override fun getParamValue(secModel: SecModel): String {
        // Reuses AuctionTypeParam so both parameters agree: offering type 1 in the trade settings
        // leads to the price branch here.
        val auctionTypeOnPrice = AuctionTypeParam(tradeSettingsService, phaseStringGetter).getParamValue(secModel) == phaseStringGetter.secParamPOSAuctionTypeAtPrice
        if (auctionTypeOnPrice) {
            val minPriceOrRate = formatPrice(secModel.sec.scale, tradeSettingsService.getMinOfferingPrice(secModel.csCode))
            val maxPriceOrRate = formatPrice(secModel.sec.scale, tradeSettingsService.getMaxOfferingPrice(secModel.csCode))

            // For security types other than 2, the currency is the CurrencyType whose name matches
            // the trade currency, or the face unit when the trade currency is empty, falling back
            // to EMPTY; type 2 always shows percent.
            val currency: CurrencyType = if (secModel.sec.type != 2)
                CurrencyType.entries.find { it.name == secModel.sec.tradeCurrency.ifEmpty { secModel.sec.faceUnit } } ?: CurrencyType.EMPTY
            else
                CurrencyType.PERCENT

            if (minPriceOrRate.isEmpty() && maxPriceOrRate.isEmpty()) {
                return phaseStringGetter.posMinMaxEmpty
            } else {
                // With only a maximum the posMinEmpty text comes first, and with only a minimum
                // posMaxEmpty does; equal formatted bounds are shown once, otherwise they are
                // joined by a hyphen with the symbol after the maximum.
                return when {
                    minPriceOrRate.isEmpty() -> "${phaseStringGetter.posMinEmpty} $maxPriceOrRate ${currency.symbol}"
                    maxPriceOrRate.isNotEmpty() -> {
                        if (minPriceOrRate == maxPriceOrRate) {
                            "$minPriceOrRate${currency.symbol}"
                        } else {
                            "$minPriceOrRate-$maxPriceOrRate${currency.symbol}"
                        }
                    }
                    else -> "${phaseStringGetter.posMaxEmpty} $minPriceOrRate ${currency.symbol}"
                }
            }
        } else {
            // Rate bounds come from the coupon-rate settings and always carry the percent sign,
            // under the same empty-bound and equal-bound rules as prices.
            val minPriceOrRate = formatCouponRate(tradeSettingsService.getMinCouponRate(secModel.csCode))
            val maxPriceOrRate = formatCouponRate(tradeSettingsService.getMaxCouponRate(secModel.csCode))
            if (minPriceOrRate.isEmpty() && maxPriceOrRate.isEmpty()) {
                return phaseStringGetter.posMinMaxEmpty
            } else {
                return when {
                    minPriceOrRate.isEmpty() -> "${phaseStringGetter.posMinEmpty} $maxPriceOrRate${CurrencyType.PERCENT.symbol}"
                    maxPriceOrRate.isNotEmpty() -> {
                        if (minPriceOrRate == maxPriceOrRate) {
                            "$minPriceOrRate${CurrencyType.PERCENT.symbol}"
                        } else {
                            "$minPriceOrRate-$maxPriceOrRate${CurrencyType.PERCENT.symbol}"
                        }
                    }
                    else -> "${phaseStringGetter.posMaxEmpty} $minPriceOrRate${CurrencyType.PERCENT.symbol}"
                }
            }
        }
    }

    override fun getParamDoubleValue(secModel: SecModel): Double {
        return stringUtils.parseDouble(getParamValue(secModel))
    }

    override fun getCaption(): String {
        return phaseStringGetter.secParamPOSCouponRateRange
    }

    override fun getQuikName(): String {
        return "pos_rateorpricerange"
    }
}

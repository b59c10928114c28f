/*
 * Works out deal volume for a security. Unless a stored result is asked for (isFromStorage without
 * isOffering), bonds are valued as accrued interest plus face value times a price percent, with
 * each part multiplied by its currency's cross rate. All other cases use price times quantity with
 * scaling. Cross rates come from the market stream for the first class model of type 18, and the
 * stored path reads the first commission calculation result.
 */
package com.solnerix.gpbkmmcore.services.utils

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.storageservice.IStorage
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import kotlin.math.pow
import unnamed.MarketService
import unnamed.MarketStreamService

class UtilCalculatorImpl(
    override val storageService: IStorageService,
    private val marketStreamService: MarketStreamService,
    private val marketService: MarketService,
    private val investAppInfoService: IInvestAppInfoService
) : UtilCalculator {

    // storage of commission calculation results
    private val commissionStorage: IStorage<CalcCommissionResult>? =
        storageService.getStorage<CalcCommissionResult>(23005)

    override fun calcVolume(
        secModel: SecModel,
        price: Double,
        qty: Double,
        isNegDeal: Boolean,
        isNeedCrossRate: Boolean,
        crossRateCurrencyId: String?,
        isOffering: Boolean,
        isFromStorage: Boolean
    ): Double = if (isOffering || !isFromStorage) {
        when {
            // bonds: accrued interest plus nominal, both converted by cross rates
            !isOffering && secModel.sec.type.toInt() == 2 -> {
                var aint = marketStreamService.findParamDouble(secModel, { true }, "accruedint")
                // For negotiated deals only, a missing accrued interest falls back to the first
                // non-zero value for the class and code.
                if (aint == null && isNegDeal) {
                    aint =
                        marketStreamService.findFirstNonZeroDouble(secModel.classCode, sCode = secModel.sec.scode, "accruedint")
                }
                // The currency is the trade currency if non-empty, else the face unit, else "SUR".
                // A missing accrued interest counts as zero.
                val aintInRub = (secModel.sec.tradeCurrency.takeIf { it.isNotEmpty() }
                    ?: secModel.sec.faceUnit ?: "SUR")
                    .let { (aint ?: 0.0) * getCrossRate(it) }
                // Price is a percent of face value, so face 1000 at price 98.5 gives 985 before
                // the face unit's rate. Without a face unit, no rate is applied.
                val nominalInRub =
                    secModel.sec.faceUnit?.let { secModel.sec.faceValue.times(price).times(getCrossRate(it)) / 100 }
                        ?: (secModel.sec.faceValue.times(price) / 100)
                val vol = (aintInRub + nominalInRub) * qty
                // Dividing by the rate of crossRateCurrencyId, or of the same fallback chain,
                // turns the converted total back into that currency.
                if (!isNeedCrossRate) vol else vol / getCrossRate(
                    crossRateCurrencyId ?: secModel.sec.tradeCurrency.takeIf {
                        it.isNotEmpty()
                    } ?: secModel.sec.faceUnit ?: "SUR"
                )
            }
            else -> calcSimpleVolume(price, qty, secModel.sec.scale)
        }
    } else {
        // Only the first stored result is read; a missing storage, item or volume gives 0.0.
        val contStorage = commissionStorage?.items?.firstOrNull()
        contStorage?.volume ?: 0.0
    }

    /**
     * With no type-18 class, the stream is searched with an empty class code. A null result gives
     * 1.0, which leaves volumes unchanged.
     */
    override fun getCrossRate(currId: String): Double = marketService.classModels.firstOrNull {
        it.tradeClass.type.toInt() == 18
    }?.tradeClass?.ccode.let { classCode ->
        marketStreamService.findFirstNonZeroDouble(classCode.orEmpty(), currId, "crossrate")
    } ?: 1.0

    /**
     * Example: price 12.5, qty 4, scale 2 gives 100 * 50 = 5000.0, which is then passed to
     * applyScale(2).
     */
    private fun calcSimpleVolume(price: Double, qty: Double, scale: Int): Double =
        (10.0.pow(scale) * (price * qty)).applyScale(scale)

}

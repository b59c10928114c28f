/*
 * Resolves security models for futures holdings and depo limits, and derives a trade currency
 * string from them. For a depo limit it first asks MarketService directly by class code (ccode, or
 * coCode in the CoCode variants) plus scode. If that code is empty or nothing is found, it falls
 * back to findSecModel by security code, firm and trade account with a predicate that accepts
 * every candidate. The currency comes from the security's own trade currency, then
 * MarketStreamService's currency code. Both services are fetched lazily from the global Koin
 * context, so Koin must be started before the first call.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.quikmessages.inmessages.futures.FutHolding
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.utils.market.SecModel
import org.koin.core.context.GlobalContext
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.UtilsService

class UtilsServiceImpl : UtilsService {

    private val marketService: MarketService by lazy { GlobalContext.get().get<MarketService>() }
    private val marketStreamService: MarketStreamService by lazy { GlobalContext.get().get<MarketStreamService>() }

    /**
     * The always-true predicate leaves the choice among candidates to MarketService.findSecModel.
     */
    fun findSecModel(futHolding: FutHolding): SecModel? =
        marketService.findSecModel(futHolding.sCode, futHolding.firm, { _, _ -> true }, tAcc = futHolding.tAcc)

    fun getTradeCurrency(depoLimit: DepoLimit): String {
        // Returns an empty string when no model is found, so callers see the same result as for a
        // model without any currency.
        val model = findSecModel(depoLimit) ?: return ""
        return getTC(model)
    }

    fun findSecModel(depoLimit: DepoLimit): SecModel? {
        // An empty ccode skips the direct lookup, and a non-empty ccode with no match also reaches
        // the fallback.
        if (depoLimit.ccode.isNotEmpty()) {
            val secModel = marketService.getSecModel(depoLimit.ccode, depoLimit.scode)
            if (secModel != null) return secModel
        }
        return findSecModelFallback(depoLimit)

    }

    private fun findSecModelFallback(limit: DepoLimit): SecModel? = marketService.findSecModel(
        sCode = limit.scode,
        fcode = limit.firmID,
        { _, _ -> true },
        tAcc = limit.tradeAcc
    )


    // Falls back to the stream currency code, then to the face unit.
    private fun getTC(secModel: SecModel): String {
        var tradeCurrency = secModel.sec.tradeCurrency
        // Because of this early return, the isEmpty check below always holds whenever it is
        // reached.
        if (tradeCurrency.isNotEmpty()) return tradeCurrency

        val tCurrency = marketStreamService.getCurrencyCode(secModel)
        var faceUnit = secModel.sec.faceUnit
        // A null face unit is normalised to empty so that it is simply skipped. For example, with
        // an empty trade currency, an empty stream code and face unit "USD", the method returns
        // "USD".
        if (faceUnit == null) {
            faceUnit = ""
        }
        if (tradeCurrency.isEmpty()) {
            if (tCurrency.isNotEmpty()) {
                tradeCurrency = tCurrency
            } else if (faceUnit.isNotEmpty()) {
                tradeCurrency = faceUnit
            }
        }
        // The result is empty only when all three sources are empty.
        return tradeCurrency
    }




    override fun getTradeCurrency(sm: SecModel): String {
        return getTradeCurrencyExt(sm)
    }

    /**
     * Unlike getTC, this has no face-unit step, so the stream code is returned even when it is
     * empty.
     */
    private fun getTradeCurrencyExt(secModel: SecModel): String{
        return secModel.sec.tradeCurrency.takeIf { it.isNotEmpty() }
            ?: marketStreamService.getCurrencyCode(secModel)
    }

    fun findSecModelForCoCode(depoLimit: DepoLimit): SecModel? {
        if (depoLimit.coCode.isNotEmpty()) {
            val secModel = marketService.getSecModel(depoLimit.coCode, depoLimit.scode)
            if (secModel != null) return secModel
        }
        return findSecModelForCoCodeFallback(depoLimit)
    }

    private fun findSecModelForCoCodeFallback(limit: DepoLimit): SecModel? {
        // Same lookup as findSecModelFallback, except that it passes cNet = false.
        return marketService.findSecModel(
            sCode = limit.scode,
            fcode = limit.firmID,
            { _, _ -> true },
            tAcc = limit.tradeAcc,
            cNet = false
        )
    }


    fun getTradeCurrencyByCoCode(depoLimit: DepoLimit): String {
        val model = findSecModelForCoCode(depoLimit) ?: return ""
        return getTC(model)
    }
}

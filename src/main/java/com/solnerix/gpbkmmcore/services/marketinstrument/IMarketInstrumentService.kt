/*
 * Declares, as an IService, the contract of a service that holds market instruments and answers
 * lookups over them. Instruments are addressed by a class code and security code pair, and
 * overloads take a list of class codes or a predicate instead. Lookups that can miss return null,
 * while getFakeInstrument's non-null return type means it always yields an instrument. Besides
 * lookups, it exposes read-only instrument lists and availability flags. It also declares
 * classification checks on codes, membership checks with add and remove calls for the list and
 * favourites, and image requests paired with getters that return image strings.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.ideas.IdeaType

interface IMarketInstrumentService : IService {

    val isRepoCKavailable: Boolean

    val isRepoCKwithKSYavailable: Boolean

    val isRepoCKwithoutKSYavailable: Boolean

    val marketInstruments: List<MarketInstrument>

    val allInstruments : List<MarketInstrument>

    val allInstrumentList : List<MarketInstrument>

    val currencyAndMetalsInstrumentList : List<MarketInstrument>

    val isPhaseStateReceived: Boolean

    /**
     * Returns null when no instrument matches the code pair; the overload below selects by an
     * arbitrary predicate instead.
     */
    fun getInstrument(ccode: String, scode: String): MarketInstrument?

    fun getInstrument(filter: (MarketInstrument) -> Boolean): MarketInstrument?

    /**
     * Takes several class codes with one scode.
     */
    fun getMarketInstrument(ccodes: List<String>, scode: String): MarketInstrument?

    fun getMarketInstrument(ccode: String, scode: String): MarketInstrument?

    fun getMarketInstrument(ccode: String, scode: String, isNegDealPriority: Boolean): MarketInstrument?

    fun getFakeInstrument(
        ccode: String,
        scode: String,
    ): MarketInstrument

    /**
     * Returns null when nothing matches; the overload below checks several class codes against one
     * scode.
     */
    fun getInvestInstrument(ccode: String, scode: String): InvestInstrument?

    fun getInvestInstrument(
        ccodes: List<String>,
        scode: String,
    ): InvestInstrument?

    fun getRepoInvestInstrument(ccode: String, scode: String): InvestInstrument?

    fun isInstrumentInList(ccode: String, scode: String): Boolean

    fun getInstrumentsSize(byMarketInstrumentType: MarketInstrumentType, isRepo: Boolean): Int

    fun isCcodeCurrency(ccode: String): Boolean

    fun isScodeCur(scode: String): Boolean

    fun isCcodeCurMoex(ccode: String): Boolean

    fun isCcodeMetal(ccode: String): Boolean

    fun isScodeCurMoex(scode: String): Boolean

    fun isCcodeCur(ccode: String): Boolean

    fun getSecModel(ccode: String, scode: String): SecModel?

    fun isInstrumentInBrokerList(ccode: String, scode: String): Boolean

    fun isInstrumentInPortfolioList(ccode: String, scode: String): Boolean

    fun isInstrumentInFavorite(ccode: String, scode: String): Boolean

    fun getFirstInstrument(scode: String, firmId: String): MarketInstrument?

    fun getFirstInstrument(scode: String): MarketInstrument?

    fun removeInstrumentFromList(ccode: String, scode: String)

    /**
     * isDepoPosition defaults to false, so a call with only the code pair is the same as passing
     * false.
     */
    fun isInstrumentValid(ccode: String, scode: String, isDepoPosition: Boolean = false): Boolean

    fun addInstrumentToList(ccode: String, scode: String)

    fun addInstrumentToFavorite(ccode: String, scode: String)

    fun removeInstrumentFromFavorite(ccode: String, scode: String)

    /**
     * secModel defaults to null, yet the result is non-null, so every code pair maps to some
     * MarketInstrumentType.
     */
    fun getInstrumentType(ccode: String, scode: String, secModel: SecModel? = null): MarketInstrumentType

    fun requestImage(ccode: String, scode: String)

    fun requestImage(ccodes: List<String>, scode: String)

    fun getB64Image(ccode: String, scode: String): String

    fun getB64Image(instrument: InvestInstrument): String

    fun getCountLotTitle(secModel: SecModel?, ccode: String): String

    fun getIdeaOperationType(scode: String): IdeaType?

    fun getInstructionInstrument(ccode: String, scode: String): MarketInstrument?

    fun getFirstInstrumentForSbp(scode: String): MarketInstrument?

    fun checkCurrencyMOEX(ccode: String, instrumentType: MarketInstrumentType?): Boolean

    fun hasMoexClass(): Boolean
}

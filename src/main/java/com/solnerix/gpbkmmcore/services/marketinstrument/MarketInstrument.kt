/*
 * Models one exchange security, identified by class code and security code, and turns live
 * market-stream parameters, trade settings, app settings and instrument-service data into display
 * strings and numbers for prices, yields, repo terms, public offerings and trading state. The sec
 * model, currency, metal validity and neg-deal class list are resolved once, in declaration order,
 * during construction. Almost every other getter queries the injected services again on each
 * access, so results follow the latest stream data. Many getters pick a price by trying parameter
 * names in a fixed fallback order and taking the first non-null, non-zero value.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.daysBetween
import com.solnerix.basekmmcore.utils.toLocalDateTime
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.formattingInstrumentName
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.ideas.IdeaType
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStateParam
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.RateOrPriceRangeParam
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.SettlementPeriod
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import kotlinx.datetime.LocalDateTime
import unnamed.MarketService
import unnamed.MarketStreamService

/**
 * ccode and isFake are mutable, but secModel, currencyType and the other construction-time fields
 * are not recomputed. Changing ccode later affects only the getters that pass ccode to the
 * services.
 */
class MarketInstrument(
    var ccode: String,
    val scode: String,
    var isFake: Boolean,
    val idea: InvestIdeasAnswer? = null,
    val linkedInstrument: MarketInstrument? = null,
    private val instrumentService: IMarketInstrumentService,
    private val tradeSettingsService: ITradeSettingsService,
    private val marketStreamService: MarketStreamService,
    private val marketService: MarketService,
    private val investAppInfoService: IInvestAppInfoService,
    private val serverTimeService: IServerTimeService,
    private val investIdeasService: IInvestIdeasService,
    private val stringUtils: IStringUtils,
    private val marketInstrumentStringGetter: MarketInstrumentStringGetter,
    private val calculator: UtilCalculator,
    private val phaseStringGetter: PosPhaseStringGetter,
    private val dateUtils: IDateUtils
) {
    /**
     * A missing sec model is created only for fake instruments. For a real instrument the
     * constructor throws, so a MarketInstrument always holds a non-null secModel.
     */
    val secModel = marketService.getSecModel(ccode, scode)
        ?: if (isFake)
            marketService.getOrCreateSecModel(ccode, scode)
        else
            throw Exception("no sec model | ccode: $ccode | scode : $scode")

    /**
     * The trade currency is used, or the face unit when the trade currency is empty. The code is
     * matched against CurrencyType enum names, and EMPTY is used when nothing matches.
     */
    val currencyType =
        (secModel.sec.tradeCurrency.ifEmpty { secModel.sec.faceUnit }).let { currCode ->
            CurrencyType.entries.firstOrNull { it.name == currCode }
        } ?: CurrencyType.EMPTY
    /**
     * Evaluated once at construction. isMetal already queries instrumentService here. A metal is
     * valid only if its scode is in the settings' secCodeMTL, and every other type counts as
     * valid.
     */
    val isValidMetal = if (isMetal) investAppInfoService.settings.secCodeMTL.contains(scode)
    else true
    /**
     * Read once and passed as the class argument to every placement lookup (description, image,
     * name).
     */
    private val classNegDealList = investAppInfoService.settings.classNegDealList
    /**
     * Unlike currencyType, this ignores the trade currency. Only getParamWithSymbol uses it.
     */
    private val faceUnit = CurrencyType.entries.firstOrNull { it.name == secModel.sec.faceUnit }
        ?: CurrencyType.EMPTY
    var priorityInstrument: Int? = null
    /**
     * Takes the first non-zero parameter in the given order and formats it to the sec scale.
     * Trailing zeros are then trimmed, and a dangling comma or dot is removed. For example,
     * "5,2500" becomes "5,25 %" and "7,000" becomes "7 %".
     */
    private fun getRepoValue(params: Array<String>): String {
        val value = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, *params) ?: 0.0
        val quantity = stringUtils.format(value, secModel.sec.scale)
        val repo = quantity.dropLastWhile { it == '0' }
        val repoLastChar = repo.lastOrNull()
        return (if (repoLastChar in listOf(',', '.')) repo.dropLast(1) else repo) + " " +
                CurrencyType.PERCENT.symbol
    }

    val bid: String
        get() {
        // The predicate accepts any value here, so a present zero bid and a missing bid both end
        // up as 0.0 and yield an empty string.
        val bid = marketStreamService.findParamDouble(secModel, { true }, "bid") ?: 0.0
        // The displayed number is the stream's own string form of bid, not a locally formatted
        // double. Repo, bonds and placements are quoted in percent.
        return if (bid != 0.0) "${marketService.getParamString(secModel, "bid")} ${
            (if (isRepo || instrumentType == MarketInstrumentType.Bonds || isPlacement)
                CurrencyType.PERCENT else currencyType).symbol
        }" else ""
    }

    val close
        get() = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "close")?.let {
        "${stringUtils.format(it, secModel.sec.scale)} ${
            (if (instrumentType == MarketInstrumentType.Bonds) CurrencyType.PERCENT
            else currencyType).symbol
        }"
    }.orEmpty()


    /**
     * Absolute change of the current price against prevprice, formatted to the sec scale. Trailing
     * zeros are then stripped while the string is longer than three characters, e.g. "0,2500"
     * becomes "0,25".
     */
    fun getCurrencyAndMetalChange(currentValue: String? = null): String {
        val price = stringUtils.parseDouble(currentValue ?: getCurrencyPrice())
        // The short-circuit result uses a comma, while getCurrencyLastChange returns "0.0" in the
        // same case.
        if (price == 0.0) return "0,0"
        val prevPrice = this.prevPrice
        var value = stringUtils.format(price - prevPrice, scale = secModel.sec.scale)
        while (value.last() == '0' && value.length > 3) {
            val indexOf = value.lastIndexOf('0')
            if (indexOf == -1) continue
            value = value.substring(0, indexOf)
        }
        return value
    }

    val currentValue
        get() = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "currentvalue").let {
        val value = it ?: 0.0
        "${stringUtils.format(value, secModel.sec.scale)} ${currencyType.symbol}"
    }

    fun getInstrumentPrice(
        isLong: Boolean?,
        isNeedDefaultValue: Boolean = false,
        isQuotesPrice: Boolean = false,
        needCheckType: Boolean = true
    ): String {
        // Bonds prefer close over prevprice and offer, while other types try offer second and
        // close last.
        var price = if (instrumentType == MarketInstrumentType.Bonds)
            marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "close", "prevprice", "offer")
        else
            marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "offer", "prevprice", "close")

        // Precedence: quotes mode (non-MBK only) narrows to last then prevprice, MBK always uses
        // prevprice alone, and otherwise the side-specific chain applies. A null isLong keeps the
        // default chain.
        if (isQuotesPrice && !isMbk)
            price = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "prevprice")
        else
            if (isMbk) {
                price = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "prevprice")
            } else
                if (isLong == true) {
                    // The side lookup replaces the default whenever its result is not exactly 0.0,
                    // so a null result also replaces it.
                    if (getLongPositionLast() != 0.0)
                        price = getLongPositionLast()
                } else if (isLong == false) {
                    if (getShortPositionLast() != 0.0)
                        price = getShortPositionLast()
                }

        // Without isNeedDefaultValue a missing price yields an empty string, never "0".
        if (price == null && isNeedDefaultValue) price = 0.0
        if (price != null)
            return "${
                stringUtils.format(
                    price,
                    scale = if (needCheckType && (isMetal || isCurrencyMoex)) 4 else secModel.sec.scale
                )
            } ${
                (if (instrumentType == MarketInstrumentType.Bonds)
                    CurrencyType.PERCENT
                else
                    currencyType).symbol
            }"
        return ""
    }

    fun getInstrumentPriceValue(isLong: Boolean?): Double {
        // Same side-specific selection as getInstrumentPrice, but with no bond, quotes or MBK
        // variants.
        var price = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "offer", "prevprice", "close")
        if (isLong == true) {
            if (getLongPositionLast() != 0.0)
                price = getLongPositionLast()
        } else if (isLong == false) {
            if (getShortPositionLast() != 0.0)
                price = getShortPositionLast()
        }
        // Formatting and reparsing rounds the price to the sec scale. Spaces are removed and
        // commas become dots first, so "1 234,56" parses as 1234.56. A missing price gives 0.0.
        return stringUtils.format(price ?: 0.0, scale = secModel.sec.scale).replace(" ", "").replace(",", ".").toDouble()
    }

    val investInstrumentClassType: Int
        get() {
        // Returns 2 when either the invest instrument or its class model is missing. The class is
        // looked up by the invest instrument's classCode, which need not equal ccode.
        val investInstrument = instrumentService.getInvestInstrument(ccode, scode) ?: return 2
        val classModel = marketService.classModels
            .firstOrNull { it.tradeClass.ccode == investInstrument.classCode }
            ?: return 2
        return classModel.tradeClass.type
    }

    fun getLastInCurrencyValue(isLong: Boolean?): Double {
        var last = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "offer", "prevprice", "close")
        if (isLong == true) {
            if (getLongPositionLast() != 0.0)
                last = getLongPositionLast()
        } else if (isLong == false) {
            if (getShortPositionLast() != 0.0)
                last = getShortPositionLast()
        }

        return if (last != null) {
            // Converts the chosen price for a quantity of 1.0 through the calculator, then rounds
            // it to the sec scale by the same format-and-reparse step as getInstrumentPriceValue.
            val volume = calculator.calcVolume(secModel, last!!, 1.0)
            stringUtils.format(volume, secModel.sec.scale).replace(" ", "").replace(",", ".").toDouble()
        } else {
            0.0
        }
    }

    val offer: String
        get() {
        val offer = marketStreamService.findParamDouble(secModel, { true }, "offer") ?: 0.0
        // Same rule as bid, except that placements are not switched to percent.
        return if (offer != 0.0) "${marketService.getParamString(secModel, "offer")} ${
            (if (isRepo || instrumentType == MarketInstrumentType.Bonds) CurrencyType.PERCENT else currencyType).symbol
        }" else ""
    }

    val offeringPhaseSortType: OfferingPhaseSortType
        get() {
        // Placements always count as in phase. Other instruments are compared against the start
        // and end of phase 1, and any unparsable time gives Other.
        if (isPlacement)
            return OfferingPhaseSortType.InPhase
        val lastServerTime = serverTimeService.lastDateTimeComponents.toLocalDateTime()
            ?: return OfferingPhaseSortType.Other
        val posStartDate = posStartDate.toLocalDateTime()
            ?: return OfferingPhaseSortType.Other
        val posEndDate = posEndDate.toLocalDateTime()
            ?: return OfferingPhaseSortType.Other

        // At exactly the end time no branch matches, so the result is Other rather than
        // AfterPhase.
        return when {
            lastServerTime < posStartDate -> OfferingPhaseSortType.BeforePhase
            lastServerTime >= posStartDate && lastServerTime < posEndDate -> OfferingPhaseSortType.InPhase
            lastServerTime > posEndDate -> OfferingPhaseSortType.AfterPhase
            else -> OfferingPhaseSortType.Other
        }
    }

    val offeringPriceFromIdea: String
        get() {
        val scale = secModel.sec.scale
        // The idea passed to the constructor wins. Otherwise the ideas service is asked, and a
        // missing or non-numeric price shows as a formatted zero.
        val offeringPrice = (idea?.offeringPrice
            ?: investIdeasService.findIdea(ccode, scode)?.offeringPrice)?.toDoubleOrNull() ?: 0.0
        return stringUtils.format(offeringPrice, scale = scale) +
                " ${currencyType.symbol}"
    }

    fun getParamWithSymbol(parameterName: String) = "${getParam(parameterName)} ${faceUnit.symbol}"

    val posEndDate2: String
        get() {
        val phases = tradeSettingsService.getPhases(secModel.csCode)
        if (phases.isNullOrEmpty()) return ""
        // Each phase gets a sort key from the date part before the first space, with dashes
        // removed, so "yyyy-MM-dd hh:mm" gives yyyyMMdd as an Int. A non-numeric date part throws.
        var sortedPhases = phases.map {
            it to (it.phaseEndDt.split(" ").getOrNull(0)?.replace("-", "")?.toInt() ?: 0)
        }

        if (sortedPhases.count() > 1)
            sortedPhases = sortedPhases.sortedBy { it.second }

        // The phase with the earliest end date wins. A key of 0 from a missing date part sorts
        // first.
        return sortedPhases.first().first.phaseEndDt
    }

    val posOfferingPrice: String
        get() {
        val scale = secModel.sec.scale
        val offeringPrice = tradeSettingsService.getOfferingPrice(secModel.csCode)
        // A missing offering price becomes 0.0 before applyScale and formatting.
        val dividedPrice = stringUtils.format((offeringPrice ?: 0.0).applyScale(scale), scale)
        // Sec type 2 gets the percent sign with no space, and other types get a space and the
        // currency symbol.
        return if (secModel.sec.type == 2)
            "$dividedPrice${CurrencyType.PERCENT.symbol}"
        else
            "$dividedPrice ${currencyType.symbol}"
    }

    val repoPeriod: String
        get() {
        val value = repoPeriodValue
        return value?.let {
            // Any term of 25 to 35 days is shown as one month. For example, 30 gives "1 " plus the
            // month word, and 7 gives "7 " plus pluralsDay(7).
            if (it in 25..35)
                "1 ${marketInstrumentStringGetter.quiMonthLowercase}"
            else
                "$it ${marketInstrumentStringGetter.pluralsDay(it)}"
        } ?: ""
    }

    fun getYield(isNeedDefaultValue: Boolean = false): String {
        var yield: Double? = null
        // Placements first look up their scode in the settings' yieldsMap, scaled by
        // applyScale(2). The stream's "yield" is used when that gives nothing.
        if (isPlacement) {
            val yieldsMap = investAppInfoService.settings.yieldsMap
            if (yieldsMap.isNotEmpty()) {
                if (yieldsMap.containsKey(scode)) {
                    val value = yieldsMap.get(scode)?.toDouble()
                    yield = value?.let {
                        it.applyScale(2)
                    }
                }
            }
        }
        if (yield == null)
            yield = marketStreamService.findParamDouble(secModel, { true }, "yield")

        if (yield == null)
            // A missing yield is empty unless a default is requested, in which case "0,00 %" is
            // returned.
            return if (isNeedDefaultValue) "0,00 ${CurrencyType.PERCENT.symbol}" else ""

        return "${stringUtils.format(yield, scale = 2)} ${CurrencyType.PERCENT.symbol}"
    }

    val yieldValue: Double
        get() {
        return secModel.classModel.tradeClass.let {
            // Queries by the sec model's class code rather than ccode and takes the first non-zero
            // yield. It is 0.0 when none exists.
            marketStreamService.findFirstNonZeroDouble(
                it.ccode,
                secModel.sec.scode,
                "yield"
            ) ?: 0.0
        }
    }

    private fun getLast() = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last") ?: 0.0

    /**
     * The long side falls back to bid before close, while the short side below falls back to
     * offer.
     */
    private fun getLongPositionLast(): Double? {
        return marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "prevprice", "bid", "close")
    }

    private fun getMiddleBidOffer(): Double {
        // Parses the currency-converted bid and offer strings. It returns their midpoint when both
        // are non-zero (bid 99, offer 101 gives 100), the one that is non-zero otherwise, and 0.0
        // when neither is.
        val bid = stringUtils.parseDouble(bidInCurrency)
        val offer = stringUtils.parseDouble(offerInCurrency)
        return when {
            bid != 0.0 && offer != 0.0 -> (bid + offer) / 2
            bid == 0.0 -> if (offer != 0.0) offer else 0.0
            else -> bid
        }
    }

    private fun getShortPositionLast(): Double? {
        return marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "last", "prevprice", "offer", "close")
    }

    private fun isQuotesEnabled() = marketService.getSecModel(ccode, scode)?.let {
        // Looks the sec model up again and tests bit QUOTES_FLAG in the class permissions. It is
        // false when the sec model is missing.
        it.classModel.tradeClass.perms and QUOTES_FLAG == QUOTES_FLAG
    } ?: false

    /**
     * A class counts only when it is in the matching settings list and the class firm equals the
     * configured OMS firm. The Spb variant below checks the Spb firm instead.
     */
    private fun isWithMarketData() =
        (investAppInfoService.settings.classesWithMarketDataList.contains(ccode)
                && firm == investAppInfoService.settings.firmOMS
                )

    private fun isWithoutMarketData() =
        (investAppInfoService.settings.classesWithoutMarketDataList.contains(ccode)
                && firm == investAppInfoService.settings.firmOMS
                )

    private fun isWithoutMarketDataSpb() =
        (investAppInfoService.settings.classesWithoutMarketDataSpbList.contains(ccode)
                && firm == investAppInfoService.settings.firmSpb
                )

    val base64Image: String
        get() {
        // An empty image triggers a request through instrumentService, but this access still
        // returns the empty string. The invest instrument's own class and security codes are used
        // when known.
        val investInstrument = instrumentService.getInvestInstrument(ccode, scode)
        val image = investInstrument?.image.orEmpty()
        if (image.isEmpty())
            instrumentService.requestImage(investInstrument?.classCode ?: ccode, investInstrument?.secCode ?: scode)
        return image
    }

    val bidDepth: String
        get() {
        val biddepth = marketStreamService.findParamDouble(secModel, { true }, "biddepth") ?: 0.0
        // Non-zero depth is rendered with Double.toString, so 150 shows as "150.0".
        return if (biddepth != 0.0) "$biddepth" else ""
    }

    val bidInCurrency: String
        get() {
        val bid = marketStreamService.findParamDouble(secModel, { true }, "bid") ?: 0.0
        if (bid == 0.0) return ""

        // The bid is converted for a quantity of 1.0 through the calculator before formatting,
        // unlike bid, which shows the raw quote.
        val volume = calculator.calcVolume(secModel, bid, 1.0)
        return "${stringUtils.format(volume, secModel.sec.scale)} ${currencyType.symbol}"
    }

    val buyBackDate: BuyBackDate
        get() {
        // A missing buybackdate reads as 0 and so falls back to the maturity date. Only a positive
        // value gives BuyBack.
        val value = getParamValue("buybackdate").toInt()
        return if (value > 0) {
            BuyBackDate.BuyBack(value)
        } else {
            BuyBackDate.Mat(secModel.sec.matDate)
        }
    }

    fun getCurrencyLastChange(currentValue: String? = null): String {
        // Without an argument the price comes from getCurrencyPrice, so the chain is bid/offer
        // midpoint, then last, then prevprice.
        val price = stringUtils.parseDouble(currentValue ?: getCurrencyPrice())
        if (price == 0.0) return "0.0"
        val prevPrice = this.prevPrice
        val change = price - prevPrice
        // The change is taken relative to the previous price: price 105 and prevprice 100 give
        // 5 / 1 = 5.
        val result = change / (prevPrice / 100)
        return stringUtils.format(result, 2)
    }

    fun getCurrencyPrice(scaleFromSec: Boolean = false): String {
        // Price fallback: bid/offer midpoint, then last, then prevprice (0.0 when all are
        // missing). Four decimals are used unless scaleFromSec requests the sec scale.
        val middleBidOffer = getMiddleBidOffer()
        var price = if (middleBidOffer != 0.0) {
            middleBidOffer
        } else {
            val last = getLast()
            if (last != 0.0) {
                last
            } else {
                prevPrice
            }
        }

        return "${stringUtils.format(price, scale = if (scaleFromSec) secModel.sec.scale else 4)} ${currencyType.symbol}"
    }

    val extDescription: String
        get() = instrumentService.getInvestInstrument(ccode, scode)?.extDesc.orEmpty()

    val firm: String
        get() = secModel.classModel.tradeClass.firmID

    val fullDescription: String
        get() = instrumentService.getInvestInstrument(ccode, scode)?.fullDesc.orEmpty()

    val HTMLDescription: String
        get() = instrumentService.getInvestInstrument(ccode, scode)?.fullDescHTML.orEmpty()

    val ideaOperationType: IdeaType?
        get() = instrumentService.getIdeaOperationType(scode)

    val image: String
        get() {
        // Repo instruments read from the repo invest-instrument lookup. An empty image is
        // requested with this instrument's own ccode and scode.
        val investInstrument = if (isRepo)
            instrumentService.getRepoInvestInstrument(ccode, scode)
        else
            instrumentService.getInvestInstrument(ccode, scode)
        val image = investInstrument?.image.orEmpty()
        if (image.isEmpty())
            instrumentService.requestImage(ccode, scode)
        return image
    }

    val instrumentType: MarketInstrumentType
        get() = instrumentService.getInstrumentType(ccode, scode)

    /**
     * Reads the sec model through instrumentService rather than the cached secModel. The result is
     * empty when no model or long name is available.
     */
    val longName
        get() =
        instrumentService.getSecModel(
            ccode = ccode,
            scode = scode
        )?.sec?.longName?.formattingInstrumentName().orEmpty()

    /**
     * The repo description wins when present. Otherwise KSU repo uses the short name and every
     * other case uses the formatted long name, with an empty string as the final fallback.
     */
    val name
        get() =
        (instrumentService.getRepoInvestInstrument(ccode, scode)?.extDesc
            ?: if (isRepoKsu)
                instrumentService.getSecModel(
                    ccode = ccode,
                    scode = scode
                )?.sec?.sname
            else {
                instrumentService.getSecModel(
                    ccode = ccode,
                    scode = scode
                )
                    ?.sec?.longName?.formattingInstrumentName()
            })
                .orEmpty()

    fun getNonEmptyParamWithSymbol(parameterName: String, isPlacement: Boolean = false): String {
        // An empty parameter is shown as "0,00" with the currency symbol.
        val param = getParam(parameterName, isPlacement).ifEmpty { "0,00" }
        return "$param ${currencyType.symbol}"
    }

    val offerDepth: String
        get() {
        val offerdepth = marketStreamService.findParamDouble(secModel, { true }, "offerdepth") ?: 0.0
        return if (offerdepth != 0.0) "$offerdepth" else ""
    }

    val offerInCurrency: String
        get() {
        val offer = marketStreamService.findParamDouble(secModel, { true }, "offer") ?: 0.0
        if (offer == 0.0) return ""

        val volume = calculator.calcVolume(secModel, offer, 1.0)
        return "${stringUtils.format(volume, secModel.sec.scale)} ${currencyType.symbol}"
    }

    fun getParam(parameterName: String, isPlacement: Boolean = false): String {
        // Reads the stream value by ccode and scode directly, not through secModel.
        return marketStreamService.getParam(ccode, scode, parameterName)
    }

    fun getParamValue(parameterName: String) =
        marketStreamService.findParamDouble(secModel, { it != null }, parameterName) ?: 0.0

    val placementFullDescription
        get() = instrumentService.getInvestInstrument(classNegDealList, scode)?.fullDesc.orEmpty()

    val placementHTMLDescription
        get() = instrumentService.getInvestInstrument(classNegDealList, scode)?.fullDescHTML.orEmpty()

    val placementImage: String
        get() {
        // Placement data is looked up under classNegDealList, not ccode. An empty image triggers a
        // request under the same keys.
        val image = instrumentService.getInvestInstrument(classNegDealList, scode)?.image.orEmpty()
        if (image.isEmpty())
            instrumentService.requestImage(classNegDealList, scode)
        return image
    }

    fun getPlacementLast(isPssu: Boolean = false): String {
        // For PSSU the idea is fetched from the ideas service, and otherwise the constructor's
        // idea is used.
        val offeringPrice = if (isPssu) {
            val answer = investIdeasService.findIdea(ccode, scode)
            answer?.offeringPrice
        } else {
            idea?.offeringPrice
        }
        return offeringPrice?.let {
            if (it.isEmpty())
                return ""
            val price = it.toDouble()
            if (price > 0) {
                // The calculated volume is returned through Double.toString, without stringUtils
                // formatting.
                calculator.calcVolume(secModel, price, 1.0, false, false, null, true).toString()
            } else
                ""
        }.orEmpty()
    }

    fun getPlacementName(isShort: Boolean = false): String {
        // Both lambdas are invoked immediately. The placement extDesc is preferred, and otherwise
        // the sec model's short name (isShort) or long name is formatted.
        val name = {
            instrumentService.getInvestInstrument(classNegDealList, scode)?.let {
                it.extDesc
            } ?: {
                instrumentService.getSecModel(
                    ccode = ccode,
                    scode = scode
                )?.let {
                    val title = if (isShort) it.sec.sname else it.sec.longName
                    title.formattingInstrumentName()
                }
            }()
        }()
        return name.orEmpty()
    }

    //Публичные офферы

    val posDescription: String
        get() {
        return tradeSettingsService.getPosDescription(secModel.csCode)
            .orEmpty()
    }

    val posEndDate: String
        get() {
        // Uses phase 1's end date. If several phases have ID 1, the last one in the list wins, and
        // the result is empty when none exists.
        val phases = tradeSettingsService.getPhases(secModel.csCode)
        var endDate = ""
        phases?.forEach {
            if (it.phaseID == 1)
                endDate = it.phaseEndDt
        }
        return endDate
    }

    val posPhaseState: String
        get() {
        // Stays empty until instrumentService reports that phase state was received. The param
        // object is built only to obtain its quikName key.
        return if (instrumentService.isPhaseStateReceived)
            getParam(PosPhaseStateParam(tradeSettingsService, marketStreamService, dateUtils, phaseStringGetter).quikName)
        else ""
    }

    val posPreliminaryDate: String
        get() {
        // Preliminary date is the start of phase 3, with the last match winning.
        val phases = tradeSettingsService.getPhases(secModel.csCode)
        var endDate = ""
        phases?.forEach {
            if (it.phaseID == 3)
                endDate = it.phaseStartDt
        }
        return endDate
    }

    val posRateOrPriceRange: String
        get() {
        // The stream's "-" placeholder is shown as an empty string.
        return getParam(RateOrPriceRangeParam(tradeSettingsService, phaseStringGetter, stringUtils).quikName).let {
            if (it == "-") "" else it
        }
    }

    val posSettlementPeriod: String
        get() {
        // Only sec type 2 has a settlement period, and other types return an empty string.
        return if (secModel.sec.type == 2)
            getParam(SettlementPeriod(tradeSettingsService, stringUtils, phaseStringGetter).quikName)
        else ""
    }

    val posStartDate: String
        get() {
        // Start of phase 1, the same phase posEndDate reads. Both feed offeringPhaseSortType.
        val phases = tradeSettingsService.getPhases(secModel.csCode)
        var endDate = ""
        phases?.forEach {
            if (it.phaseID == 1)
                endDate = it.phaseStartDt
        }
        return endDate
    }

    val prevPrice
        get() = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "prevprice") ?: 0.0

    val publicOfferingType: OfferingType
        get() {
        val secModel = instrumentService.getSecModel(ccode, scode)
        // An offering type of 1 means AtPrice, and every other result means AtRate.
        return tradeSettingsService.getOfferingType(secModel?.csCode).let {
            if (it == 1) OfferingType.AtPrice else OfferingType.AtRate
        }
    }

    // РЕПО

    val repoCloseDate: String
        get() = getParam("settledate2")

    /**
     * Repo last uses last and falls back to prevprice, shown in percent with trailing zeros
     * trimmed.
     */
    val repoLast: String
        get() = getRepoValue(arrayOf("last", "prevprice"))

    val repoPeriodValue: Int?
        get() {
        // Both dates must split into three dot-separated parts, read as day.month.year, or the
        // result is null. A non-numeric part makes toInt throw.
        val returnDate = getParam("settledate2").split(".")
        if (returnDate.size != 3)
            return null
        val dealDate = getParam("settledate").split(".")
        if (dealDate.size != 3)
            return null
        return LocalDateTime(
                returnDate[2].toInt(),
                returnDate[1].toInt(),
                returnDate[0].toInt(),
                0, 0
            ).daysBetween(
            LocalDateTime(
                dealDate[2].toInt(),
                dealDate[1].toInt(),
                dealDate[0].toInt(),
                0, 0
            )
        )
    }

    /**
     * Quotes mode shows only the offer rate, and otherwise it falls back to last and then
     * prevprice.
     */
    fun getRepoPrice(isQuotes: Boolean = false): String =
        getRepoValue(
            if (isQuotes) {
                arrayOf("offer")
            } else {
                arrayOf("offer", "last", "prevprice")
            }
        )

    val repoPriceValue
        get() = marketStreamService.findParamDouble(secModel, { it != null && it != 0.0 }, "offer") ?: 0.0

    val repoReturnDate
        get() = getParam("settledate2").ifEmpty { "" }

    val subNameForToolbar: String
        get() = {
        if (isMetal)
            secModel.sec.firstCurrcode.orEmpty()
        else
            scode
    }()

    val upperBoundCouponRate: String
        get() =
        tradeSettingsService.getUpperBoundCouponRate(makeCSCode(ccode, scode)).orEmpty()

    fun hasNoQuotesForWithoutMarketData(): Boolean {
        // True only for without-market-data classes (OMS or Spb) whose class lacks the quotes
        // permission bit.
        return (isWithoutMarketData() || isWithoutMarketDataSpb()) && !isQuotesEnabled()
    }

    val isCurrency
        get() = instrumentType == MarketInstrumentType.Currency

    val isCurrencyMoex: Boolean
        get() {
        // The MOEX check runs only for currency instruments, and all other types return false.
        return if (!isCurrency) false else instrumentService.isCcodeCurMoex(ccode)
    }

    val isGlobal
        get() = (isWithoutMarketData() || isWithMarketData())

    val isInBrokerList
        get() = instrumentService.isInstrumentInBrokerList(ccode, scode)

    val isInFavorite
        get() = instrumentService.isInstrumentInFavorite(ccode, scode)

    val isInList
        get() = instrumentService.isInstrumentInList(ccode, scode)

    val isInPortfolioList
        get() = instrumentService.isInstrumentInPortfolioList(ccode, scode)

    fun isInstrumentValid() = instrumentService.isInstrumentValid(ccode, scode)

    val isMbk: Boolean
        get() {
        return investAppInfoService.settings?.let {
            // MBK requires an MBK class list entry and the OMS firm. It is false when settings are
            // null.
            it.classMbkList.contains(ccode) && firm == it.firmOMS
        } ?: false
    }

    val isMetal
        get() = instrumentType == MarketInstrumentType.Metals

    fun isNegDealSessionOpen(): Boolean {
        val secModelLocal =
            marketService.getSecModel(ccode, scode)
                ?: secModel

        val status = marketStreamService.findFirstNonZeroDouble(ccode, scode, "status")
        val tr_status = marketStreamService.findFirstNonZeroDouble(ccode, scode, "tradingstatus")

        // Both status and trading status must be exactly 1.0. The class must also have
        // tranAvailable and enableTran set to 1.
        if (status != 1.0 || tr_status != 1.0) {
            return false
        }

        return if (secModelLocal?.classModel?.tradeClass?.tranAvailable == 1 && secModelLocal.classModel?.tradeClass?.enableTran == 1) {
            true
        } else {
            false
        }
    }

    val isOpenAuction: Boolean
        get() {
        val tr_status = marketStreamService.findFirstNonZeroDouble(ccode, scode, "tradingstatus")
        // Only trading status 3.0 or 4.0 counts, and a missing status gives false.
        return if (tr_status == 3.0 || tr_status == 4.0) {
            true
        } else {
            false
        }
    }

    val isPlacement
        get() = instrumentType == MarketInstrumentType.Placement

    val isRepo
        get() = {
        investAppInfoService.settings?.let {
            // Repo covers both the CK and CK KSU class lists, while isRepoKsu checks only the KSU
            // list.
            it.classRepoCkList.contains(ccode) || it.classRepoCkKsuList.contains(ccode)
        } ?: false
    }()


    val isRepoKsu
        get() = {
        investAppInfoService.settings?.let {
            it.classRepoCkKsuList.contains(ccode)
        } ?: false
    }()

    val isShare
        get() = secModel.sec.type == 1

    fun isTraded() : Boolean {
        val status = marketStreamService.findFirstNonZeroDouble(ccode, scode, "status")
        val tr_status = marketStreamService.findFirstNonZeroDouble(ccode, scode, "tradingstatus")

        // Status must be 1.0. For the OMS firm any trading status except 0.0 passes, e.g. 2.0, but
        // other firms need exactly 1.0. The class must then allow transactions.
        if (status != 1.0
            || tr_status != 1.0 && (tr_status == 0.0 || firm != investAppInfoService.settings.firmOMS)
        ) {
            return false
        }

        return if (secModel.classModel.tradeClass.tranAvailable == 1 && secModel.classModel?.tradeClass?.enableTran == 1) {
            true
        }
        else {
            false
        }
    }

    fun marketInstrumentTypeName(): String {
        val instrumentType = instrumentType
        // Placements share the bonds label, and any type without a branch gets an empty string.
        return when {
            instrumentType == MarketInstrumentType.Shares -> marketInstrumentStringGetter.marketShares
            instrumentType == MarketInstrumentType.Bonds || instrumentType == MarketInstrumentType.Placement -> marketInstrumentStringGetter.marketBonds
            instrumentType == MarketInstrumentType.ETF -> marketInstrumentStringGetter.marketETF
            instrumentType == MarketInstrumentType.Index -> marketInstrumentStringGetter.marketIndex
            instrumentType == MarketInstrumentType.Currency -> marketInstrumentStringGetter.marketCurrency
            instrumentType == MarketInstrumentType.Metals -> marketInstrumentStringGetter.marketMetal
            instrumentType == MarketInstrumentType.PublicOffering -> marketInstrumentStringGetter.marketPublicOffering
            else -> ""
        }
    }

    companion object {
        const val QUOTES_FLAG: Long = 64 // 0x40 Флаг наличия котировок
    }
}

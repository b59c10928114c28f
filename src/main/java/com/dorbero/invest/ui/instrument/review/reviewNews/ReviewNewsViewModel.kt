/*
 * Shows one news item with live quotes for the instruments it mentions, as a single IdeaItem
 * posted to ideaLiveData. onStart loads the news by newsId in a coroutine, resolves its tickers
 * into instrumentsByCode and requests quote data for them from the market stream service. The same
 * onStart also subscribes to BookEvent updates and rebuilds the item from them. Both paths end in
 * publishNewsIdea, which reads selectedNews, instrumentsByCode and newsBodiesById. Those fields
 * must be filled by onStart before anything can be shown.
 */
package com.dorbero.invest.ui.instrument.review.reviewNews

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.customstorages.NewsBodyStorage
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType.Metals
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.ideas.details.IdeaDetailInstrumentItem
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import com.dorbero.invest.ui.market.quotesViewModels.changeIndicator
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import unnamed.AndroidUtils
import unnamed.BookEvent
import unnamed.CharConstants
import unnamed.MarketParamStore
import unnamed.MarketStreamService
import unnamed.formatDate

/**
 * newsId must hold a decimal integer, because onStart converts it with toInt, which throws
 * NumberFormatException on anything else.
 */
class ReviewNewsViewModel(
    val newsId: String,
    val marketInstrumentService: IMarketInstrumentService,
    val marketStreamService: MarketStreamService,
    val accountService: IAccountService,
    private val investAppInfoService: IInvestAppInfoService,
    private val bitmapStorage: BitmapStorage,
    private val serviceFlow: ServiceFlow,
    storageService: IStorageService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Stays null until onStart finds a matching news entry, and publishNewsIdea posts nothing
     * while it is null.
     */
    private var selectedNews: News? = null
    val ideaLiveData = MutableLiveData<IdeaItem>()

    val qualityInfo = investAppInfoService.settings.qualityInfo

    /**
     * Null when the storage is absent or is not a NewsBodyStorage; the body text then falls back
     * to an empty string.
     */
    private val newsBodiesById = (storageService.getStorage<Any>(21018) as? NewsBodyStorage)?.newsBodiesById
    /**
     * An empty list when the storage is missing, so no news is ever selected.
     */
    private val newsList = storageService.getStorage<News>(21017)?.items ?: listOf()
    /**
     * Keyed by makeCSCode of the class code and the cleaned ticker. That is the key the BookEvent
     * filter looks up through csCode, so it only matches events whose csCode is built the same
     * way.
     */
    private val instrumentsByCode = hashMapOf<String, MarketInstrument>()

    // Builds the subscription request with the quote parameters shown for the related instruments
    private val createCurData: () -> CurDataStart = {
        CurDataStart().apply {
            // These names must match the list accepted by the BookEvent filter in onStart; a
            // parameter added here is ignored on update unless it is added there too.
            params.addAll(
                listOf(
                    "last", "bid", "offer", "prevprice", "change", "lastchange", "yield",
                    "close", "accruedint", "buybackdate"
                ).map { CurDataStartParam(it) }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        scope.launch {
            selectedNews = newsList.firstOrNull { it.newsID == newsId.toInt() }
            (marketStreamService as MarketParamStore).unBookAll()
            // Cleared after unbooking so that a repeated onStart does not keep or publish
            // instruments from an earlier run.
            instrumentsByCode.clear()
            selectedNews?.tickers?.forEach { st ->
                var ticker = st.trim()
                // A ticker such as " XYZ:SPB " is trimmed to "XYZ:SPB", stripped to "XYZ" and
                // looked up with the SPB lookup. Tickers that resolve to null are skipped, and two
                // tickers giving the same key keep only the last instrument.
                val instrument = if (ticker.contains(":SPB")) {
                    ticker = ticker.replace(":SPB", "")
                    marketInstrumentService.getFirstInstrumentForSbp(ticker)
                } else marketInstrumentService.getFirstInstrument(ticker)
                instrument?.run {
                    instrumentsByCode[makeCSCode(ccode, ticker)] = this
                }
            }
            // One security entry per resolved instrument is added to the shared parameter list.
            val curdata = createCurData().apply {
                securs.addAll(instrumentsByCode.values.map { CurDataStartSec(it.ccode, it.scode) })
            }
            marketStreamService.handleCurDataStart(curdata)
            // Published before any quote arrives so the news text appears at once; prices fill in
            // on later updates.
            publishNewsIdea(this@ReviewNewsViewModel)
        }

        // Refresh only on changes of displayed parameters of booked instruments
        serviceFlow.onBehaviour(BookEvent::class)?.filter {
            // Events for instruments outside the map are dropped, as are changes to parameters not
            // shown on screen.
            val instrument = instrumentsByCode[it.csCode]
            if (instrument != null) {
                when (it.param.quikName) {
                    "last",
                    "bid",
                    "offer",
                    "prevprice",
                    "change",
                    "close",
                    "accruedint",
                    "lastchange",
                    "yield",
                    "buybackdate" -> true

                    else -> false
                }
            } else {
                false
            }
        }
            ?.sample(500L)
            ?.onEach {
                // sample(500L) passes on at most the latest matching event in each half-second
                // window, so a burst of quote changes causes at most one rebuild per 500 ms.
                publishNewsIdea(this@ReviewNewsViewModel)
            }
            ?.collect(scope)
    }

    companion object {

        /**
         * Rebuilds the whole item from the model's current state each time rather than patching
         * it. As a companion member it can read the model's private fields.
         */
        fun publishNewsIdea(model: ReviewNewsViewModel) {
            model.selectedNews?.run {
                val newsIdea = IdeaItem(newsID.toString(), "", "")
                newsIdea.selected = true
                newsIdea.title = agName
                newsIdea.description = title
                // The stored dateTime must follow this pattern, or parse throws ParseException.
                // The output uses the default locale's full month name followed by hours and
                // minutes.
                val inputPattern = "yyyy-MM-dd HH:mm:ss"
                val dateTimeFormat = SimpleDateFormat(inputPattern)
                val date = dateTimeFormat.parse(dateTime)
                val outputPattern = "dd MMMM, HH:mm"
                val outputFormat = SimpleDateFormat(outputPattern)
                newsIdea.subtitle = outputFormat.format(date)

                // A news entry without a stored body gets an empty extra text.
                newsIdea.extra = model.newsBodiesById?.get(newsID)?.body.orEmpty()


                val stocks = mutableListOf<IdeaDetailInstrumentItem>()
                // Instruments failing any of the three checks below are left out of the list.
                model.instrumentsByCode.values.forEach instruments@{ market ->
                    if (market.instrumentType == Metals && !market.isValidMetal) {
                        return@instruments
                    }
                    // A currency instrument is kept only when its sec code also passes the
                    // matching currency check; a matching class code alone is not enough.
                    if (model.marketInstrumentService.isCcodeCurMoex(market.ccode) && !model.marketInstrumentService.isScodeCurMoex(
                            market.scode
                        )
                    ) {
                        return@instruments
                    }
                    if (model.marketInstrumentService.isCcodeCur(market.ccode) && !model.marketInstrumentService.isScodeCur(
                            market.scode
                        )
                    ) {
                        return@instruments
                    }

                    val instrument = IdeaDetailInstrumentItem(market.ccode, market.scode)
                    instrument.bitmap = model.bitmapStorage.toBitmap(market.base64Image)
                    val secName =
                        if (market.isPlacement) market.getPlacementName() else market.name
                    instrument.secName = secName
                    val longLimit = model.accountService.isLongLimit(market.ccode, market.scode)
                    var marketPrice: String
                    var changeStr: String = ""
                    // For bonds, date holds the maturity or buyback text, title holds the yield
                    // and companyName holds the price. Other types put the price in title and the
                    // sec code in date.
                    if (market.instrumentType == MarketInstrumentType.Bonds) {
                        changeStr = when (val buyBackDate = market.buyBackDate) {
                            is BuyBackDate.Mat -> {
                                // A maturity value of 0 produces no date text.
                                if (buyBackDate.data == 0) {
                                    ""
                                } else AndroidUtils.getString(R.string.modlendmarket_bond_expires) + " " + formatDate(
                                    buyBackDate.data,
                                    "dd.MM.yyyy"
                                )
                            }

                            is BuyBackDate.BuyBack -> AndroidUtils.getString(R.string.modlendmarket_instrument_buyback) + " " + formatDate(
                                buyBackDate.data,
                                "dd.MM.yyyy"
                            )
                        }
                        instrument.date = changeStr
                        // Keeps only the first two parts of the yield split by the separator
                        marketPrice = market.getYield(true).let {
                            var string = ""
                            if (it.isNotEmpty()) {
                                string = it
                                val yieldArray = it.split(CharConstants.separator)
                                // With three or more parts, everything after the second is
                                // dropped. With fewer than two parts the yield is kept whole, and
                                // an empty yield stays empty.
                                if (yieldArray.size >= 2) {
                                    string = "" + yieldArray[0] + CharConstants.separator + yieldArray[1]
                                }
                            }
                            string
                        }
                        instrument.title = marketPrice
                        // Bonds always sort as 0; other types take their sort value from
                        // changeIndicator.
                        instrument.sortOrder = 0
                        changeStr =
                            market.getInstrumentPrice(longLimit, false)
                    }
                    else{
                        // Currency and metal rows are shown but marked not enabled.
                        if (market.instrumentType == MarketInstrumentType.Currency || market.instrumentType == Metals) {
                            instrument.enabled = false
                        }
                        marketPrice = when {
                            market.instrumentType == MarketInstrumentType.Placement -> {
                                val secModel = market.secModel
                                // A sec type of 2 switches the unit symbol to the percent type
                                // instead of the instrument's currency.
                                val isPercent = secModel?.sec?.type == 2
                                val currencyStr = if (isPercent) CurrencyType.PERCENT else market.currencyType
                                val symbol = currencyStr.symbol
                                market.getPlacementLast().let {
                                    if (it.isNotEmpty()) {
                                        AndroidUtils.formatNumber(it.toDouble(), secModel!!.sec!!.scale, false) + " " + symbol
                                    } else it
                                }
                            }
                            market.instrumentType == MarketInstrumentType.Index -> market.currentValue
                            market.instrumentType == MarketInstrumentType.PublicOffering -> market.posPhaseState
                            market.instrumentType == MarketInstrumentType.Currency -> {
                                if (market.isCurrencyMoex) market.getInstrumentPrice(null, true, true) else market.getCurrencyPrice()
                            }

                            else -> {
                                val isMetal = market.instrumentType == Metals
                                // Metals pass a null long limit and the metal flag; every other
                                // type uses the account's long limit.
                                market.getInstrumentPrice(if (isMetal) null else longLimit, isMetal, true)
                            }
                        }
                        instrument.title = marketPrice
                        instrument.date = market.scode.uppercase()
                        // changeIndicator gives the sort value and the change text, both derived
                        // from the price just placed in title.
                        val (type, changeString) = changeIndicator(market, instrument.title)
                        instrument.sortOrder = type
                        changeStr = changeString
                    }
                    instrument.companyName = changeStr
                    stocks.add(instrument)
                }
                // Rows are ordered by secName, so the row order does not follow the order of the
                // tickers in the news.
                if (stocks.size > 1) {
                    stocks.sortBy { a -> a.secName }
                }

                newsIdea.relatedItems = stocks
                // postValue allows posting from a background coroutine. Posts made before the
                // observer receives them collapse into the latest value.
                model.ideaLiveData.postValue(newsIdea)
            }
        }
    }
}

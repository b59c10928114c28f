/*
 * Backs a news feed screen. News is read from storage, sorted newest first, optionally filtered by
 * a search query, paged ten at a time and posted to itemsLiveData as IdeaItem rows. onStart keeps
 * the list current from server pushes of News and NewsBody and from debounced market stream ticks.
 * setCurrentPosition books live quotes for the tickers of the selected news.
 * buildInstrumentsByNews is the common refresh path: it publishes rows and, when showInstruments
 * is off, fills the per-news instrument cache that publishItems reads. searchMode decides whether
 * newsList or searchNewsList is the list that every step reads and mutates.
 */
package com.dorbero.invest.ui.news

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartParam
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.customstorages.NewsBodyStorage
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.ideas.details.IdeaDetailInstrumentItem
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentItem
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import com.dorbero.invest.ui.market.quotesViewModels.changeIndicator
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.BookEvent
import unnamed.CharConstants
import unnamed.MarketStreamService
import unnamed.PagedNews
import unnamed.formatDate
import unnamed.formatValue
import unnamed.getStringRes
import unnamed.lowerCase
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

class NewsViewModel(
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketStreamService: MarketStreamService,
    private val accountService: IAccountService,
    private val investAppInfoService: IInvestAppInfoService,
    private val bitmapStorage: BitmapStorage,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val storageService: IStorageService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Posted with postValue, so it can be filled from coroutines. setCurrentPosition reads its
     * current value to turn a row position into a news id.
     */
    val itemsLiveData = MutableLiveData<List<IdeaItem>>()
    val qualityInfo = investAppInfoService.settings.qualityInfo
    var searchQuery = ""
    /**
     * Set by setCurrentPosition. A pushed NewsBody triggers a rebuild only when its newsID equals
     * this value.
     */
    var currentNewsId = 0
    /**
     * Filled only while showInstruments is false and read by publishItems in that same mode.
     * Entries are overwritten per news id and are never removed.
     */
    private val instrumentsByNewsId = LinkedHashMap<Int, List<IdeaInstrumentItem>>()

    // 21018 is the id of the news body storage
    private val newsBodies =
        (storageService.getStorage<NewsBody>(21018) as? NewsBodyStorage)?.newsBodiesById
    var pageNumber = 0

    /**
     * refreshing is reset on every start. The full storage load runs only on the first start;
     * later starts just rebuild rows from the lists already held. The three subscriptions below
     * are collected in scope.
     */
    override fun onStart() {
        super.onStart()
        refreshing = false
        scope.launch {
            if (firstLoad) {
                firstLoad = false
                updateNews()
                pageNumber = 0
            } else {
                buildInstrumentsByNews()
            }
        }

        // In search mode a pushed News is accepted only when the query is empty or appears,
        // ignoring case, in its title or agency name. Outside search mode every push passes.
        serverFlow.onPublish(News::class)?.onNewState()?.filter { news ->
            if (searchMode) {
                searchQuery.isEmpty() || news.title.lowerCase().contains(searchQuery.lowerCase())
                        || news.agName.lowerCase().contains(searchQuery.lowerCase())
            } else true
        }?.onEach { news ->
            // Replace the news with the same id or append it
            val items = getCurrentList().items as ArrayList<News>
            // Upsert by newsID. The current list's items are changed in place through the
            // ArrayList cast, so the next page and visibleItems calls see the change.
            val existing = items.firstOrNull { it.newsID == news.newsID }
            if (existing != null) {
                items[items.indexOf(existing)] = news
            } else {
                items.add(news)
            }
        }?.debounce(200L)?.onEach {
            // Runs only after 200 ms without pushes, so a burst of updates costs one sort and one
            // rebuild. Rows are ordered by parsed time, then by newsID.
            val items = getCurrentList().items as ArrayList<News>
            items.sortWith(
                compareBy<News>(
                    { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.dateTime)?.time ?: 0L },
                    { it.newsID }
                )
            )
            // Reversing the ascending order puts the newest first; for two items at the same time
            // with ids 5 and 7, the order becomes 7, 5.
            Collections.reverse(items)
            buildInstrumentsByNews()
        }?.collect(scope)

        // Only the body of the selected news forces a rebuild, so its text reaches item.extra
        // without redrawing on unrelated bodies.
        serverFlow.onPublish(NewsBody::class)?.onNewState()?.onEach { newsBody ->
            if (newsBody.newsID == currentNewsId) {
                buildInstrumentsByNews()
            }
        }?.collect(scope)

        // Passes only ticks for instruments booked by setCurrentPosition (keys of
        // instrumentsByCode) and only for the ten parameters requested in curDataFactory. The two
        // sets must stay in sync. The 500 ms debounce folds a stream of ticks into one rebuild.
        serviceFlow.onBehaviour(BookEvent::class)?.filter {
            instrumentsByCode[it.csCode] != null && it.param.quikName in
                    setOf(
                        "lastchange",
                        "change",
                        "prevprice",
                        "bid",
                        "last",
                        "close",
                        "offer",
                        "yield",
                        "buybackdate",
                        "accruedint"
                    )
        }?.debounce(500)?.onEach {
            buildInstrumentsByNews()
        }?.collect(scope)
    }


    /**
     * Drops every booking when the screen stops; setCurrentPosition books again when a news item
     * is selected.
     */
    override fun onStop() {
        super.onStop()
        (marketStreamService as MarketStreamService).unBookAll()
    }

    /**
     * With no sec model the instrument counts as available. When the stream parameter
     * complexproduct is exactly "0", the client needs a portfolio for this sec model whose
     * isRealQualifiedClient is 1; no portfolio gives false. Any other value, including empty,
     * gives true.
     */
    fun isAvailableForClient(ccode: String, scode: String): Boolean {
        val secModel = marketInstrumentService.getSecModel(ccode, scode) ?: return true
        val complexProduct =
            (marketStreamService as MarketStreamService).getParam(ccode, scode, "complexproduct")
        if (complexProduct.isNotEmpty() && complexProduct == "0") {
            val portfolio = accountService.findPortfolio(secModel) ?: return false
            return portfolio.isRealQualifiedClient == 1
        }
        return true
    }


    /**
     * Builds a fresh request each call with the same ten quote parameters that the BookEvent
     * filter in onStart accepts; callers add the securities.
     */
    private val curDataFactory: () -> CurDataStart = {
        CurDataStart().apply {
            params.addAll(listOf("last", "bid", "offer", "prevprice", "change", "lastchange",
                "yield", "close", "accruedint", "buybackdate").map { CurDataStartParam(it) })
        }
    }


    /**
     * Keyed by makeCSCode of the class code and the trimmed ticker with ":SPB" removed. Cleared
     * and refilled on each setCurrentPosition.
     */
    private val instrumentsByCode = HashMap<String, MarketInstrument>()

    /**
     * Reloads the whole news storage into a local list and sorts it newest first, the same way as
     * the push handler. The result goes into the search list (filtered) or the main list, and rows
     * are then rebuilt.
     */
    fun updateNews() {
        val newsList = arrayListOf<News>()
        // 21017 is the id of the news storage
        newsList.addAll(storageService.getStorage<News>(21017)?.items ?: listOf())
        newsList.sortWith(
            compareBy<News>(
                { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.dateTime)?.time ?: 0L },
                { it.newsID }
            )
        )
        Collections.reverse(newsList)
        if (searchMode) {
            // An empty query keeps everything. Title and agency are matched ignoring case, but the
            // formatted date "dd MMMM, HH:mm" is matched as is, so a query like "10:30" finds news
            // published at that time.
            searchNewsList.setItems(newsList.filter { news ->
                searchQuery.isEmpty() || news.title.lowerCase().contains(searchQuery.lowerCase())
                        || news.agName.lowerCase().contains(searchQuery.lowerCase()) ||
                        SimpleDateFormat("dd MMMM, HH:mm").format(
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(news.dateTime)
                        ).contains(searchQuery)
            })
        } else {
            // The qualifier is needed because the local newsList shadows the field.
            this.newsList.setItems(newsList)
        }
        buildInstrumentsByNews()
    }

    /**
     * True when either lookup in marketInstrumentService finds the pair.
     */
    fun hasInstrument(ccode: String, scode: String) =
        marketInstrumentService.getInstrument(ccode, scode) != null
                || marketInstrumentService.getMarketInstrument(ccode, scode) != null

    /**
     * Every paging and mutation step goes through this, so toggling searchMode switches the list
     * they affect.
     */
    fun getCurrentList() = if (searchMode) searchNewsList else newsList

    /**
     * Maps each visible news to a row: id is the newsID as text, title the agency, description the
     * headline, subtitle the date reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMMM, HH:mm", and
     * extra the stored body. Instrument rows are built inline when showInstruments is set;
     * otherwise the cache is used.
     */
    fun publishItems() {
        val list = getCurrentList()
        val items = arrayListOf<IdeaItem>()
        list.visibleItems().forEach {
            val news = it as News
            val item = IdeaItem(news.newsID.toString(), "", "")
            item.selected = true
            item.title = news.agName
            item.description = news.title
            item.subtitle = SimpleDateFormat("dd MMMM, HH:mm").format(
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(news.dateTime)
            )
            // Empty when no body is stored for this id or when the storage was not a
            // NewsBodyStorage.
            item.extra = newsBodies?.get(news.newsID)?.body ?: ""
            if (showInstruments) {
                item.relatedItems = news.tickers.toList()
                    .mapNotNull { ticker ->
                        val fixedTicker = ticker.trim()
                        when {
                            // A ticker marked ":SPB" is resolved through the SPB lookup after the
                            // marker is removed; all others use getFirstInstrument. Tickers that
                            // resolve to nothing are dropped by mapNotNull.
                            fixedTicker.contains(":SPB") -> {
                                marketInstrumentService.getFirstInstrumentForSbp(
                                    fixedTicker.replace(":SPB", "")
                                )
                            }
                            else -> marketInstrumentService.getFirstInstrument(fixedTicker)
                        }
                    }
                    .mapNotNull instruments@{ instrument ->
                        val instrumentType = instrument.instrumentType
                        // Metals that fail isValidMetal are skipped.
                        if (instrumentType == MarketInstrumentType.Metals) {
                            if (!instrument.isValidMetal) return@instruments null
                        }
                        // An instrument under a currency class code is kept only if its sec code
                        // also passes the matching currency check; buildInstrumentsByNews applies
                        // the same rule.
                        if ((marketInstrumentService.isCcodeCurMoex(instrument.ccode)
                                && !marketInstrumentService.isScodeCurMoex(instrument.scode))
                            || (marketInstrumentService.isCcodeCur(instrument.ccode)
                                && !marketInstrumentService.isScodeCur(instrument.scode))
                        ) return@instruments null


                        val itemInstrument = IdeaDetailInstrumentItem(instrument.ccode, instrument.scode)
                        itemInstrument.bitmap = bitmapStorage.toBitmap(instrument.base64Image)
                        itemInstrument.secName = when {
                            instrument.isPlacement -> instrument.getPlacementName()
                            else -> instrument.name
                        }

                        val longLimit = accountService.isLongLimit(instrument.ccode, instrument.scode)
                        val subValue: String

                        // Bond rows show a maturity or buyback date as dd.MM.yyyy in date, the
                        // shortened yield in title and the price in companyName. A maturity value
                        // of 0 leaves date empty, and sortOrder is fixed at 0.
                        if (instrumentType == MarketInstrumentType.Bonds) {
                            itemInstrument.date = when (val buyBackDate = instrument.buyBackDate) {
                                is BuyBackDate.Mat -> if (buyBackDate.data == 0) {
                                    ""
                                } else {
                                    "${R.string.bond_mat.getStringRes()} ${
                                        buyBackDate.data.formatDate("dd.MM.yyyy")
                                    }"
                                }
                                is BuyBackDate.BuyBack -> "${R.string.bond_buy_back_date_never.getStringRes()} ${
                                        buyBackDate.data.formatDate("dd.MM.yyyy")
                                    }"
                            }
                            val yieldText = instrument.getYield(true).let {
                                if (it.isEmpty()) {
                                    ""
                                } else {
                                    // Keeps at most the first two separator-delimited parts: parts
                                    // a, b, c become a + separator + b, and a value with no
                                    // separator is kept whole.
                                    val split = it.split(CharConstants.separator)
                                    if (split.size >= 2) "${split[0]}${CharConstants.separator}${split[1]}"
                                    else it
                                }
                            }
                            itemInstrument.title = yieldText
                            itemInstrument.sortOrder = 0
                            subValue = instrument.getInstrumentPrice(longLimit, false)
                        } else {
                            // Currency and metal rows are shown but disabled.
                            if (instrumentType == MarketInstrumentType.Currency
                                || instrumentType == MarketInstrumentType.Metals
                            ) {
                                itemInstrument.enabled = false
                            }
                            val itemValue: String = when (instrumentType) {
                                MarketInstrumentType.Placement -> {
                                    val secModel = instrument.secModel
                                    // When the sec type is 2 the percent symbol is used; otherwise
                                    // the instrument's currency symbol is used.
                                    val symbol = (if (secModel?.sec?.type == 2) {
                                        CurrencyType.PERCENT
                                    } else {
                                        instrument.currencyType
                                    }).symbol
                                    var last = instrument.getPlacementLast()
                                    // A non-empty last price is reformatted with the security's
                                    // scale before the symbol is appended; an empty one stays
                                    // empty.
                                    if (last.isNotEmpty()) {
                                        last = "${formatValue(last.toDouble(), secModel.sec.scale, false)} $symbol"
                                    }
                                    last
                                }
                                MarketInstrumentType.Index -> instrument.currentValue
                                MarketInstrumentType.PublicOffering -> instrument.posPhaseState
                                MarketInstrumentType.Currency -> {
                                    if (!instrument.isCurrencyMoex) {
                                        instrument.getCurrencyPrice()
                                    } else {
                                        instrument.getInstrumentPrice(null, true, true)
                                    }
                                }
                                MarketInstrumentType.Metals -> instrument.getInstrumentPrice(null, true, true)
                                else -> instrument.getInstrumentPrice(longLimit, false, true)
                            }
                            itemInstrument.title = itemValue
                            // Non-bond rows show the upper-cased sec code where bonds show a date.
                            itemInstrument.date = instrument.scode.uppercase(Locale.ROOT)
                            // The pair's first value drives sortOrder and its second becomes the
                            // text shown in companyName.
                            val indicator = changeIndicator(instrument, itemInstrument.title)
                            itemInstrument.sortOrder = indicator.first
                            subValue = indicator.second
                        }
                        itemInstrument.companyName = subValue
                        itemInstrument
                    }.sortedBy { it.secName }

            } else {
                // Empty until buildInstrumentsByNews has processed this news.
                item.instruments = instrumentsByNewsId[news.newsID] ?: listOf()
            }
            items.add(item)
        }
        // Only search mode clears refreshing here.
        if (searchMode) {
            refreshing = false
        }
        itemsLiveData.postValue(items)
    }

    /**
     * Row position to news id: a missing row or an empty id gives 0, so position 2 with itemId
     * "1543" sets currentNewsId to 1543. The news is looked up only in the main list, and a miss
     * returns without booking anything.
     */
    fun setCurrentPosition(i: Int) {
        val id = itemsLiveData.value?.getOrNull(i)?.itemId ?: "0"
        currentNewsId = (if (id.isEmpty()) "0" else id).toInt()
        val news = newsList.items.firstOrNull { (it as News).newsID == currentNewsId } as? News ?: return
        scope.launch {
            (marketStreamService as MarketStreamService).unBookAll()
            // Clearing before refilling means the BookEvent filter passes ticks only for the newly
            // selected news.
            instrumentsByCode.clear()
            news.tickers.forEach { ticker ->
                var fixedTicker = ticker.trim()
                val instrument = if (fixedTicker.contains(":SPB")) {
                    fixedTicker = fixedTicker.replace(":SPB", "")
                    marketInstrumentService.getFirstInstrumentForSbp(fixedTicker)
                } else {
                    marketInstrumentService.getFirstInstrument(fixedTicker)
                }
                if (instrument != null) {
                    // Only resolved tickers are booked; the request below covers exactly these
                    // instruments.
                    instrumentsByCode[makeCSCode(instrument.ccode, fixedTicker)] = instrument
                }
            }
            val start = curDataFactory()
            start.securs.addAll(instrumentsByCode.values.map { CurDataStartSec(it.ccode, it.scode) })
            (marketStreamService as MarketStreamService).handleCurDataStart(start)
        }
    }

    /**
     * Publishes first so text rows appear at once, then, when showInstruments is off, builds chip
     * lists per visible news. With 25 visible items that is one post at the start, one after the
     * tenth item and one at the end.
     */
    fun buildInstrumentsByNews() {
        publishItems()
        if (!showInstruments) {
            val items = getCurrentList().visibleItems()
            var count = 0
            items.forEach {
                val news = it as News
                count++
                val id = news.newsID
                val instruments = news.tickers.toList().mapNotNull { ticker ->
                    val fixedTicker = ticker.trim()
                    when {
                        fixedTicker.contains(":SPB") -> {
                            marketInstrumentService.getFirstInstrumentForSbp(
                                fixedTicker.replace(":SPB", ""))
                        }
                        else -> marketInstrumentService.getFirstInstrument(fixedTicker)
                    }
                }.filter { instrument ->
                    (instrument.instrumentType != MarketInstrumentType.Metals || instrument.isValidMetal)
                            && (!marketInstrumentService.isCcodeCurMoex(instrument.ccode)
                            || marketInstrumentService.isScodeCurMoex(instrument.scode))
                            && (!marketInstrumentService.isCcodeCur(instrument.ccode)
                            || marketInstrumentService.isScodeCur(instrument.scode))
                }.map { instrument ->
                    IdeaInstrumentItem(
                        instrument.ccode,
                        instrument.scode,
                        instrument.secModel.sec.sname,
                        bitmapStorage.toBitmap(instrument.base64Image)
                    )
                }.toMutableList()
                // Names decide the order only when there are at least two chips, and the first
                // chip always gets indentLevel 0.
                if (instruments.isNotEmpty()) {
                    if (instruments.size > 1) {
                        instruments.sortBy { it.name }
                    }
                    instruments.first().indentLevel = 0
                }
                instrumentsByNewsId[id] = instruments
                if (count == 10 && items.size > 10) {
                    publishItems()
                }
            }
            publishItems()
        }
    }

    /**
     * Advances a page only while the shown count is below the total: page 2 of size 10 with 25
     * items moves to page 3, and at page 3 (30 ≥ 25) nothing happens.
     */
    fun tryLoadNextPage() {
        val list = getCurrentList()
        if (list.page * list.pageSize < list.items.size) {
            getCurrentList().page++
            getCurrentList().visibleItems()
            scope.launch {
                buildInstrumentsByNews()
            }
        }
    }

    var refreshing = false
    /**
     * Decides whether onStart loads from storage or only rebuilds.
     */
    private var firstLoad = true
    /**
     * Chooses inline instrument rows in publishItems over the chip cache built by
     * buildInstrumentsByNews.
     */
    var showInstruments = false
    var searchMode = false
    /**
     * Search results live in their own list, so searching leaves the main list's paging and
     * contents untouched; both pages hold ten items.
     */
    private val newsList = PagedNews().apply { pageSize = 10 }
    private val searchNewsList = PagedNews().apply { pageSize = 10 }
}

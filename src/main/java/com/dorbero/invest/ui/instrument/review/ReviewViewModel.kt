/*
 * Builds a combined feed for one instrument, given by ccode and scode, from cached news and invest
 * ideas, and publishes it as a list of IdeaItem through liveData. book starts two sources: a
 * coroutine that turns up to 20 of the newest matching news into items, and a subscription that
 * turns up to 10 of the newest matching ideas into items each time the ideas behaviour emits. Both
 * write into shared maps keyed by id, and each calls showData, which merges the maps into one list
 * ordered newest first. Items are posted first without instruments and again once makeInstruments
 * has resolved their instrument lists.
 */
package com.dorbero.invest.ui.instrument.review

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.notifier.IISInvestIdeas
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentItem
import com.dorbero.invest.ui.ideas.recycler.IdeaItem
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.MarketStreamService
import unnamed.formatDate

class ReviewViewModel(
    private val ccode: String,
    private val scode: String,
    private val investIdeasService: IInvestIdeasService,
    val marketInstrumentService: IMarketInstrumentService,
    val marketStreamService: MarketStreamService,
    val accountService: IAccountService,
    private val investAppInfoService: IInvestAppInfoService,
    private val bitmapStorage: BitmapStorage,
    private val serviceFlow: ServiceFlow,
    private val storageService: IStorageService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val liveData = MutableLiveData<List<IdeaItem>>()
    val qualityInfo = investAppInfoService.settings.qualityInfo
    private val newsList = mutableListOf<News>()
    /**
     * Keyed by newsID and kept in insertion order, so the cut in showData keeps the first-inserted
     * news, which are the newest.
     */
    private val ideaItemsById = mutableMapOf<Any, IdeaItem>()
    /**
     * Entries are never removed, so an idea dropped from a later emission stays in the feed.
     */
    private val answerItemsById = mutableMapOf<String, IdeaItem>()
    private val tickersByNewsId = mutableMapOf<Any, List<IdeaInstrumentItem>>()
    /**
     * Read once at construction, and a missing storage gives an empty list. A news item matches
     * when its tickers hold the bare scode or the scode with a ":SPB" suffix, such as "ABC" or
     * "ABC:SPB".
     */
    private val filteredNews = storageService.getStorage<Any>(21017)?.items?.map { it as News }?.filter {
        scode in it.tickers || "$scode:SPB" in it.tickers
    } ?: emptyList()

    override fun book() {
        super.book()

        scope.launch {
            // Clearing first means a repeated book call rebuilds the list instead of appending
            // duplicates.
            newsList.clear()
            if (ccode.isNotEmpty() && scode.isNotEmpty()) {
                // Sorted ascending by parsed time, with ties broken by newsID, then reversed and
                // cut to 20, so newsList holds the 20 newest.
                filteredNews
                    .sortedWith(compareBy<News>({ it.dateTime.parseDateMillis("yyyy-MM-dd HH:mm:ss") }, { it.newsID }))
                    .asReversed()
                    .take(20)
                    .let(newsList::addAll)
                // This first pass publishes the news with empty instrument lists because
                // tickersByNewsId has no entries for them yet.
                buildNewsItems()
                newsList.forEachIndexed { index, news ->
                    tickersByNewsId[news.newsID] = news.tickers.toList().makeInstruments()
                    // Publish the first ten items early when more are still to come
                    if (index == 9 && newsList.size > 10) {
                        buildNewsItems()
                    }
                }
                // The final pass covers news past the tenth, or all of them when there are ten or
                // fewer.
                buildNewsItems()
            }
        }

        // If onBehaviour returns null, no ideas are ever collected.
        serviceFlow.onBehaviour(IISInvestIdeas::class)?.onEach {
            if (ccode.isNotEmpty() && scode.isNotEmpty()) {
                val latestIdeas = investIdeasService.getInvestIdeas()
                    .filter { item -> item.overviewSecCodeList.any { it.trim() == scode } }
                    .sortedBy { it.date }
                    .asReversed()
                    .run { if (isNotEmpty()) take(10) else emptyList() }
                latestIdeas.forEach { item ->
                    val answerItem = IdeaItem(item.ideaID, item.classCode, item.secCode).apply {
                        // An idea without its own image falls back to the instrument's stored
                        // image, and if the instrument is unknown the icon stays unset.
                        if (item.image.isEmpty()) {
                            marketInstrumentService.getInstrument(item.classCode, item.secCode)
                                ?.let { icon = bitmapStorage.toBitmap(it.base64Image) }
                        } else {
                            icon = bitmapStorage.toBitmap(item.image)
                        }
                        title = item.overviewCompanyName
                        // date is read as a yyyyMMdd string: its integer form feeds the displayed
                        // date, and its parsed millis become the sort timestamp.
                        subtitle = formatDate(item.date.toInt(), "dd.MM.yy")
                        timestamp = item.date.parseDateMillis("yyyyMMdd")
                        description = item.title
                        summary = item.fullDesc
                        label = item.fullDescHTML
                    }
                    answerItemsById[item.ideaID] = answerItem
                }
                // Instruments are attached in a second pass. The early showData at the tenth idea
                // fires only when answerItemsById holds more than 10 entries, which requires
                // entries left over from an earlier emission.
                var count = 0
                latestIdeas.forEach { item ->
                    answerItemsById[item.ideaID]?.let { answerItem ->
                        answerItem.instruments = item.overviewSecCodeList.makeInstruments()
                        if (++count == 10 && answerItemsById.size > 10) {
                            showData()
                        }
                    }
                }
                showData()
            }
        }?.collect(scope)
    }

    fun buildNewsItems() {
        newsList.forEach { news ->
            val item = IdeaItem(news.newsID.toString(), "", "").apply {
                selected = true
                title = news.agName
                description = news.title
                subtitle = SimpleDateFormat("dd MMMM, HH:mm").format(
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(news.dateTime)
                )
                timestamp = news.dateTime.parseDateMillis("yyyy-MM-dd HH:mm:ss")
                instruments = tickersByNewsId[news.newsID] ?: emptyList()
            }
            ideaItemsById[news.newsID] = item
        }
        showData()
    }

    fun showData() {
        // Ideas take priority, and the news share is 20 minus the idea count, floored at zero. For
        // example, 6 ideas leave room for 14 news, while 25 ideas leave none, yet all 25 ideas are
        // still posted.
        val news = ideaItemsById.values.take((20 - answerItemsById.values.size).coerceAtLeast(0))
        (news + answerItemsById.values).sortedBy { it.timestamp }.asReversed().apply {
            // postValue allows calls from any thread, and rapid consecutive posts may deliver only
            // the last list.
            liveData.postValue(this)
        }
    }

    /**
     * Codes that resolve to no instrument, or that fail the filter below, are dropped.
     */
    fun List<String>.makeInstruments() = mutableListOf<IdeaInstrumentItem>().apply {
        this@makeInstruments.forEach { inst ->
            val code = inst.trim()
            val instrument = if (code.endsWith(":SPB")) {
                // replace strips every case-sensitive ":SPB" occurrence before the lookup.
                marketInstrumentService.getFirstInstrumentForSbp(code.replace(":SPB", "", false))
            } else {
                marketInstrumentService.getFirstInstrument(code)
            }
            instrument?.apply {
                // Metals need isValidMetal. When the view model's class code is a currency class,
                // MOEX or general, its scode must be a matching currency code, otherwise nothing
                // is added.
                if ((instrumentType != MarketInstrumentType.Metals || isValidMetal) &&
                    (!marketInstrumentService.isCcodeCurMoex(ccode) || marketInstrumentService.isScodeCurMoex(scode)) &&
                    (!marketInstrumentService.isCcodeCur(ccode) || marketInstrumentService.isScodeCur(scode))
                ) {
                    add(
                        IdeaInstrumentItem(
                            ccode,
                            scode,
                            secModel.sec.sname,
                            bitmapStorage.toBitmap(base64Image)
                        )
                    )
                }
            }
        }
        if (isNotEmpty()) {
            if (size > 1) sortBy(IdeaInstrumentItem::name)
            // After sorting by name, only the first item's indentLevel is set to 0.
            first().indentLevel = 0
        }
    }

    /**
     * Parsing uses the default locale and time zone. Unparseable text throws ParseException, and a
     * null result becomes 0.
     */
    fun String.parseDateMillis(pattern: String): Long =
        SimpleDateFormat(pattern).parse(this)?.time ?: 0L
}

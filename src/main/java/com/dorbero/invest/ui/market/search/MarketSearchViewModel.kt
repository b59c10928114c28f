/*
 * Backs the market search screen with two lists: instrumentsData, built once per start from every
 * known instrument, and paramInstrumentsData, rebuilt from the tracked search results when quote
 * updates arrive. The view passes its shown results to startCurData. That call resets the
 * bookings, refills items and the shared curData request, and sends the request on a timer thread
 * after 500 ms. Book events pass only for csCodes in items and for the listed param names, and are
 * debounced before a rebuild. onStop drops all bookings and tracked items. buildItems does the
 * grouping and wrapping for both lists.
 */
package com.dorbero.invest.ui.market.search

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStartSec
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.market.quotesViewModels.createDefaultQuotesPosition
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import unnamed.BookEvent
import unnamed.MarketStreamService

class MarketSearchViewModel(
    val instrumentService: IMarketInstrumentService,
    val marketStreamService: MarketStreamService,
    val accountService: IAccountService,
    val investAppInfoService: IInvestAppInfoService,
    private val serviceFlow: ServiceFlow,
    private val calculator: UtilCalculator,
    private val bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Posted with postValue from a coroutine, once per onStart.
     */
    val instrumentsData = MutableLiveData<List<SearchListItem>>()
    /**
     * Each update that gets through the debounce replaces this list with new item objects built
     * from the tracked results.
     */
    val paramInstrumentsData = MutableLiveData<List<SearchListItem>>()
    val qualityInfo = investAppInfoService.settings.qualityInfo
    var query = ""
    /**
     * Keyed by csCode, since the update filter tests event csCodes against these keys.
     * Cleared on stop, so later events are dropped.
     */
    private val items = hashMapOf<String, SearchListItem>()
    /**
     * The update filter in onStart lists the same names except complexproduct, so book events for
     * that param never trigger a rebuild.
     */
    private val curDataFactory = {
        CurDataStart().also {
            it.addParams(
                "last", "bid", "offer", "prevprice", "change", "lastchange", "yield",
                "buybackdate",
                "settledate2", "settledate", "complexproduct"
            )
        }
    }

    /**
     * One request object is reused for every search; startCurData clears and refills its securs
     * instead of building a new one.
     */
    private val curData = curDataFactory()
    /**
     * Replaced in startCurData because a cancelled java.util.Timer throws IllegalStateException on
     * schedule.
     */
    private var timer = Timer()

    override fun onStart() {
        super.onStart()
        // only updates of known items for the displayed params, throttled by 500 ms
        serviceFlow.onBehaviour(BookEvent::class)
            ?.filter {
                it.csCode in items && it.param.quikName in listOf(
                    "settledate2",
                    "lastchange",
                    "change",
                    "prevprice",
                    "bid",
                    "last",
                    "settledate",
                    "offer",
                    "yield",
                    "buybackdate"
                )
            }
            ?.debounce(500L)
            ?.onEach {
                    // The event itself is not used: every emission rebuilds from all of items.
                    // With debounce, events at 0, 200 and 400 ms give one rebuild at about 900 ms,
                    // and a stream with no 500 ms gap gives none.
                    scope.launch {
                        val instruments = items.values
                            .filter {
                                // Items whose type is 0 are left out of the rebuild.
                                it.type != 0
                            }
                            .mapNotNull {
                                // Each quotes item is looked up again by class and security code;
                                // other entries map to null and mapNotNull drops them.
                                if (it is QuotesItem) {
                                    instrumentService.getInstrument(
                                        it.position.classCode,
                                        it.position.secCode
                                    )
                                } else {
                                    null
                                }
                            }
                        // buildItems regroups the fresh instruments, so rows carry new default
                        // positions rather than patched old ones.
                        paramInstrumentsData.postValue(
                            buildItems(
                                this@MarketSearchViewModel,
                                instruments
                            )
                        )
                    }
            }
            ?.collect(scope)
        // Runs whether or not the event flow exists; it covers instrumentService.allInstruments,
        // not just the search results.
        scope.launch {
            instrumentsData.postValue(
                buildItems(
                    this@MarketSearchViewModel,
                    instrumentService.allInstruments
                )
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelled first, so a request still waiting on the timer is not sent after the bookings
        // below are dropped.
        timer.cancel()
        marketStreamService.unBookAll()
        curData.securs.clear()
        // With items empty, the csCode check in the event filter rejects every later book event.
        items.clear()
    }

    /**
     * Books quotes for the shown results. The request goes out after a short pause, so fast typing
     * sends one request.
     */
    fun startCurData(result: List<SearchListItem>) {
        // Cancelling the timer drops a request still waiting, so results shown at 0 ms and again
        // at 300 ms lead to one request, at about 800 ms, for the second list.
        timer.cancel()
        marketStreamService.unBookAll()
        curData.securs.clear()
        items.clear()
        // Only quotes items are booked. A duplicate csCode overwrites its map entry but is added
        // to securs twice.
        result.filterIsInstance<QuotesItem>().forEach {
            items[makeCSCode(it.position.classCode, it.position.secCode)] = it
            curData.securs.add(CurDataStartSec(it.position.classCode, it.position.secCode))
        }
        // A fresh timer is needed here because the old one was cancelled above.
        timer = Timer()
        timer.schedule(CurDataTask(), 500L)
    }

    /**
     * Inner, so run can reach the view model's timer and curData.
     */
    inner class CurDataTask : TimerTask() {
        override fun run() {
            // Runs on the timer's own thread and sends the shared request as it stands at that
            // moment. The cancel afterwards ends the timer's thread.
            marketStreamService.handleCurDataStart(curData)
            timer.cancel()
        }

    }

    companion object {
        /**
         * Groups instruments by type, with classes from either repo list forced into RepoCk, and
         * emits the groups in the order of MarketInstrumentType.entries. Each group is wrapped as
         * one item kind. Types other than repo, Shares, Bonds, ETF and Index add no rows. It lives
         * in the companion but still reads its services from model.
         */
        fun buildItems(
            model: MarketSearchViewModel,
            list: List<MarketInstrument>
        ): ArrayList<SearchListItem> {
            val settings = model.investAppInfoService.settings
            val data = ArrayList<SearchListItem>()
            // For example, a Shares instrument whose ccode is in classRepoCkKsuList goes to the
            // RepoCk group and becomes a RepoItem.
            val groups = list.groupBy {
                if (settings.classRepoCkList.contains(it.ccode) ||
                    settings.classRepoCkKsuList.contains(it.ccode)
                ) {
                    MarketInstrumentType.RepoCk
                } else {
                    it.instrumentType
                }
            }
            // groups are added in the order of the instrument type entries
            MarketInstrumentType.entries.forEach { type ->
                val instruments = groups[type] ?: return@forEach
                // The group's first instrument decides the item kind for every instrument in that
                // group.
                instruments.firstOrNull()?.also {
                    val isRepo = settings.classRepoCkList.contains(it.ccode) ||
                        settings.classRepoCkKsuList.contains(it.ccode)
                    val bitmapStorage = model.bitmapStorage
                    val calculator = model.calculator
                    val accountService = model.accountService
                    data.addAll(
                        if (isRepo) {
                            instruments.map {
                                // isLongLimit is asked per instrument, and its answer goes into
                                // that instrument's default position.
                                RepoItem(
                                    position = it.createDefaultQuotesPosition(
                                        accountService.isLongLimit(it.ccode, it.scode),
                                        calculator,
                                        bitmapStorage
                                    )
                                )
                            }
                        } else when (it.instrumentType) {
                            MarketInstrumentType.Shares -> {
                                instruments.map {
                                    SharesItem(
                                        it.createDefaultQuotesPosition(
                                            accountService.isLongLimit(it.ccode, it.scode),
                                            calculator,
                                            bitmapStorage
                                        )
                                    )
                                }
                            }

                            MarketInstrumentType.Bonds -> {
                                instruments.map {
                                    BondsItem(
                                        it.createDefaultQuotesPosition(
                                            accountService.isLongLimit(it.ccode, it.scode),
                                            calculator,
                                            bitmapStorage
                                        )
                                    )
                                }
                            }

                            MarketInstrumentType.ETF -> {
                                instruments.map {
                                    ETFItem(
                                        it.createDefaultQuotesPosition(
                                            accountService.isLongLimit(it.ccode, it.scode),
                                            calculator,
                                            bitmapStorage
                                        )
                                    )
                                }
                            }

                            MarketInstrumentType.Index -> {
                                instruments.map {
                                    IndexItem(
                                        it.createDefaultQuotesPosition(
                                            accountService.isLongLimit(it.ccode, it.scode),
                                            calculator,
                                            bitmapStorage
                                        )
                                    )
                                }
                            }

                            else -> {
                                // Instruments of these types produce no rows, even though their
                                // group exists.
                                listOf()
                            }
                        }
                    )
                }

            }

            // An empty input list gives an empty result.
            return data
        }
    }
}

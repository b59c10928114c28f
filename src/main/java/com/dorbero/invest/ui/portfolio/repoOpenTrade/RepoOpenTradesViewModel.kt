/*
 * Builds the list of open repo trades for a portfolio screen and keeps it in liveData. Each build
 * fetches trades from the repo service and keeps those matching the constructor's class, security
 * and client codes. It groups them by settlement date and settlement currency, then turns each
 * group into a Date header followed by either one Single row or a Parent summary with an optional
 * expand button, or Child rows and a collapse button. book starts the first build and rebuilds on
 * each ROTSNegTradeUpdateEvent, while onShowClick and onHideClick change a group's entry in
 * switchStates and rebuild. switchStates is the only state kept between builds, so a group's
 * expanded or collapsed choice survives refreshes while its key stays the same.
 */
@file:JvmName("RepoOpenTradesViewModelKt")
@file:JvmMultifileClass

package com.dorbero.invest.ui.portfolio.repoOpenTrade

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.settleDateIsToday
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.DateTimeInfo
import com.solnerix.gpbkmmcore.services.operationHistory.Direction
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.SwitchStates
import com.solnerix.gpbkmmcore.services.operationHistory.initSwitchState
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.dorbero.invest.di.services.notifier.ROTSNegTradeUpdateEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.dialog.calendar.QCalendarUtils
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.MarketService
import unnamed.AndroidUtils

class RepoOpenTradesViewModel(
    private val ccode: String,
    private val scode: String,
    private val ucode: String,
    private val repoOpenTRadeService: IRepoOpenTradeService,
    private val instrumentService: IMarketInstrumentService,
    private val accountService: IAccountService,
    private val marketService: MarketService,
    private val serverTimeService: IServerTimeService,
    private val serviceFlow: ServiceFlow,
    private val investAppInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    /**
     * Holds the last built list; every rebuild replaces it whole rather than editing it.
     */
    val liveData = MutableLiveData<List<HistoryItem>>()
    /**
     * Expand/collapse state per group, keyed by parentKey in the form settleDate|RUB; entries are
     * created lazily by getOrPut and never removed, so a group that disappears and returns keeps
     * its state.
     */
    val switchStates = SwitchStates(HashMap())
    override fun book() {
        super.book()
        scope.launch {
            // Fetch, filter and build run inside the coroutine, and postValue can be called from
            // any thread the coroutine runs on; onHideClick and onShowClick repeat this same
            // pipeline.
            val items = repoOpenTRadeService.getForceFilteredNegTrades()
                .filterTo(ArrayList()) { it.matchesFilter() }
                .buildHistoryItems()
            liveData.postValue(items)
        }
        // onBehaviour may return null, in which case no update subscription is made and the list
        // is built only once, above.
        serviceFlow.onBehaviour(ROTSNegTradeUpdateEvent::class)?.onEach {
            val items = repoOpenTRadeService.getForceFilteredNegTrades()
                .filterTo(ArrayList()) { it.matchesFilter() }
                .buildHistoryItems()
            liveData.postValue(items)
        }?.collect(scope)
    }

    private fun ArrayList<NegTrade>.buildHistoryItems(): ArrayList<HistoryItem> {
        // groupBy keeps keys in first-seen order, so dates appear in the order the service returns
        // trades, not sorted.
        val dict = groupBy { it.settleDate }
        val dictKeys = dict.keys.map { it }
        val historyItems = ArrayList<HistoryItem>()

        /**
         * в зависимости от флага надо скрыть или показать детали, ключом является
         * settleDate + валюта расчётов
         */
        dictKeys.forEach { key ->

            val rowTrade = dict[key]

            if (!rowTrade.isNullOrEmpty()) {
                // When every trade in the date group reports settleDateIsToday for the server's
                // current date, the group gets no header and no rows.
                if (rowTrade.count { it.settleDateIsToday(serverTimeService.lastDateTimeComponents.dateOnly.toInt()) } == rowTrade.size) {
                    return@forEach
                }
                // The header carries the raw settleDate; its title is filled from the device clock
                // in fillItemTexts.
                val dateItem = HistoryItem.Date(key)
                dateItem.fillItemTexts("")
                historyItems += dateItem

                // Four buckets in fixed display order RUB, CNY, USD, EUR; RUB, RUR and SUR codes
                // share the first bucket and are all labelled RUB. Trades in any other currency
                // are left out, and if a date has only such trades its header is still added with
                // no rows under it.
                val ns =
                    mutableListOf(
                        rowTrade.filter {
                            it.settleCurrency == CurrencyType.RUB.name ||
                                it.settleCurrency == CurrencyType.RUR.name ||
                                it.settleCurrency == CurrencyType.SUR.name
                        },
                        rowTrade.filter {
                            it.settleCurrency == CurrencyType.CNY.name
                        },
                        rowTrade.filter {
                            it.settleCurrency == CurrencyType.USD.name
                        },
                        rowTrade.filter {
                            it.settleCurrency == CurrencyType.EUR.name
                        },
                    )
                val items = mutableListOf<HistoryItem>()

                if (ns[0].isNotEmpty()) {
                    items += ArrayList(ns[0]).getHI("RUB")
                }

                if (ns[1].isNotEmpty()) {
                    items += ArrayList(ns[1]).getHI("CNY")
                }

                if (ns[2].isNotEmpty()) {
                    items += ArrayList(ns[2]).getHI("USD")
                }

                if (ns[3].isNotEmpty()) {
                    items += ArrayList(ns[3]).getHI("EUR")
                }
                historyItems += items
            }
        }
        return historyItems
    }

    /**
     * Turns one date-and-currency bucket into rows. A bucket of one trade yields a lone Single
     * with no parent or switch. Larger buckets yield a Parent, then, depending on the switch
     * state, an expand button or the Child rows plus a collapse button. The settleCurrency label
     * goes into each parentKey and into the Parent's title.
     */
    private fun ArrayList<NegTrade>.getHI(settleCurrency: String): List<HistoryItem> {
        if (size == 1) {
            val i = get(0).toSingleItem(settleCurrency)
            // The Single branch of fillCommonText does not use settleCurrency, so an empty string
            // is passed.
            i.fillItemTexts("")
            return listOf(i)
        }
        val items = ArrayList<HistoryItem>()
        val subItems = ArrayList<HistoryItem>()
        // singles is mapped from the trades and iterated inside apply only to build one Child per
        // trade; the list itself is kept for the totals below.
        val singles = map { it.toSingleItem(settleCurrency) }
            .toMutableList()
            .apply {
                forEach {
                    val imageB64 = instrumentService.getB64Image(it.ccode, it.scode)
                    val child = HistoryItem.Child(
                        it.sortKey,
                        imageB64,
                        it.ccode,
                        it.scode,
                        it.ucode,
                        it.qty,
                        it.price,
                        it.sum,
                        it.currency,
                        it.name,
                    )
                    child.apply {
                        direction = it.direction
                        uniqueKey = it.uniqueKey
                        parentKey = it.parentKey
                        repoSrok = it.repoSrok
                    }
                    child.fillItemTexts("")
                    subItems += child
                }
            }

        // Children are ordered by the display name that fillItemTexts sets, so the sort has to run
        // after those calls.
        if (subItems.size > 1) {
            subItems.sortBy { it.leftTitle }
        }

        // Codes, sort key, client, currency and direction of the summary come from the last trade
        // in the bucket; the name comes from the first trade that has a non-empty one.
        val first = singles.last()
        val ccode = first.ccode
        val scode = first.scode
        val sortKey = first.sortKey
        val name = singles.firstOrNull { it.name.isNotEmpty() }?.name.orEmpty()
        val imageB64 = instrumentService.getB64Image(ccode, scode)
        val ucode = singles.last().ucode ?: "no ucode"
        val currency = singles.last().currency ?: CurrencyType.EMPTY
        val direction = singles.last()?.direction ?: Direction.Undefined

        // For two bond trades, 10 at 100.5 with sum 1005 and 5 at 101 with sum 505, cost becomes
        // 15, lotsCash 1510 and total 1005 + 505 = 1510.
        var total = 0.0
        var cost = 0.0
        var lotsCash = 0.0
        var ksuPrice = 0.0

        val baseInstrument =
            instrumentService.getInstrumentType(ccode, scode, marketService.getSecModel(ccode, scode))
        if (baseInstrument == MarketInstrumentType.Bonds) {
            singles.forEach {
                cost += it.qty
                lotsCash += it.sum
                total += it.price * it.qty
                if (isKsuClass(it.ccode)) {
                    ksuPrice += it.price
                }
            }
        } else {
            // For non-bond instruments total stays 0.
            singles.forEach {
                cost += it.qty
                lotsCash += it.sum
                if (isKsuClass(it.ccode)) {
                    ksuPrice += it.price
                }
            }
        }

        // ksuPrice adds prices of KSU-class trades only and divides by the number of all trades in
        // the bucket; two KSU trades priced 100 and 102 give 101.
        if (ksuPrice != 0.0) {
            ksuPrice /= singles.size
        }

        val parent =
            HistoryItem.Parent(sortKey, imageB64, ccode, scode, ucode, cost, total, lotsCash, currency, name = name)
        parent.ksuPrice = ksuPrice

        parent.apply {
            uniqueKey = singles.last().parentKey.toLongOrNull() ?: -1
            this.direction = direction
            parentKey = singles.last().parentKey
            repoSrok = singles.last().repoSrok
        }
        // The Parent is the only row whose title uses the bucket label, for example РЕПО в RUB.
        parent.fillItemTexts(settleCurrency)
        items += parent

        // переключатель на показать/скрыть детали
        val switchState = switchStates.value.getOrPut(parent.parentKey) { initSwitchState(parent.parentKey) }
        // State 0 adds only the expand button; state 2 adds the children and a collapse button;
        // any other value leaves the Parent alone.
        if (switchState.curState == 0) {
            val dummy = HistoryItem.SwitchExpand("Показать сделки").apply {
                parentKey = parent.parentKey
                uniqueKey = parent.parentKey.toLongOrNull() ?: -1
            }
            items += dummy
        }

        if (switchState.curState == 2) {
            items += subItems
            val dummy = HistoryItem.SwitchCollapse("Свернуть сделки").apply {
                parentKey = parent.parentKey
                uniqueKey = -(parent.parentKey.toLongOrNull() ?: -1L)
            }
            items += dummy
        }
        return items
    }

    /**
     * With an empty constructor ccode every trade passes; otherwise class, security and client
     * codes must all match.
     */
    private fun NegTrade.matchesFilter(): Boolean {
        if (ccode.isEmpty()) {
            return true
        } else {
            return this.classCode == ccode &&
                this.secCode == scode &&
                this.clientCode == ucode
        }
    }

    /**
     * Every trade becomes a Buy row whose sum is returnValue rounded to two places. settleDate
     * serves as the sort key and, parsed as a number, also as the third DateTimeInfo argument.
     */
    private fun NegTrade.toSingleItem(settleCurrency: String): HistoryItem.Single {
        val refPrice = this.settleDate.toString().toDoubleOrNull() ?: 0.0
        val dtInfo = DateTimeInfo(this.settleDate, 0, refPrice)
        return HistoryItem.Single(
            sortKey = dtInfo,
            b64Image = "",
            ccode = classCode,
            scode = secCode,
            ucode = clientCode,
            qty = this.qty.toDouble(),
            price = this.price.toDouble(),
            sum = this.returnValue.applyScale(2),
            currency = this.settleCurrency.toCurrencyType(),
        )
            .apply {
                // Joins settleDate and the bucket label, for example settleDate|USD, linking the
                // row to its Parent and switch state.
                parentKey = "${this@toSingleItem.settleDate}|$settleCurrency"
                direction = Direction.Buy
                uniqueKey = this@toSingleItem.tradeNum
                repoSrok = this@toSingleItem.repoterm
            }
    }

    /**
     * Child, Parent and Single rows get their text from fillCommonText; only Date headers are
     * handled here.
     */
    private fun HistoryItem.fillItemTexts(settleCurrency: String) {
        when (this) {
            is HistoryItem.Parent -> {
                fillCommonText(settleCurrency)
            }
            is HistoryItem.Child -> {
                fillCommonText(settleCurrency)
            }
            is HistoryItem.Single -> {
                fillCommonText(settleCurrency)
            }
            is HistoryItem.Date -> {
                // ГГГГММДД
                var dateTitle = ""
                val todayDateString =
                    SimpleDateFormat(
                        "yyyyMMdd",
                        Locale.getDefault(),
                    )
                        .format(
                            Calendar.getInstance()
                                .time,
                        )
                // This compares against the device's current date as yyyyMMdd, a different clock
                // from the server date used to drop groups. Other dates show as dd.MM.yyyy, and a
                // formatting failure leaves the title empty.
                if (value == todayDateString.toInt()) {
                    dateTitle = "Сегодня"
                } else {
                    val date = QCalendarUtils.toDate(value.toLong())
                    val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

                    try {
                        dateTitle = format.format(date)
                    } catch (_: Exception) {
                    }
                }
                title = dateTitle
            }
            else -> {}
        }
    }

    /**
     * Fills the titles and subtitles of a row from the instrument, account and market services;
     * the Parent shows the bucket label, while Child and Single show the trade's direction,
     * account and term or lots.
     */
    private fun HistoryItem.fillCommonText(settleCurrency: String) {
        when (this) {
            is HistoryItem.Parent -> {
                val account = accountService.getAccountName(ucode)
                b64Image = instrumentService.getB64Image(ccode, scode)
                leftTitle = "РЕПО в $settleCurrency"
                rightTitle = AndroidUtils.formatNumber(sum, 2, false) + " ${currency.symbol}"
                leftSubTitle = account
                rightSubTitle = ""
                if (isKsuClass(ccode)) {
                    isKsu = true
                }
            }
            is HistoryItem.Child -> {
                val instrument = instrumentService.getInstrument(ccode, scode)
                val swagPair = marketService.getSecModel(ccode, scode)
                val account = accountService.getAccountName(ucode)
                b64Image = instrumentService.getB64Image(ccode, scode)
                // Name falls back from the instrument service to the security model's short name,
                // then to the item's own name.
                leftTitle = instrument?.name ?: swagPair?.sec?.sname ?: this.name
                rightTitle = AndroidUtils.formatNumber(sum, 2, false) + " ${currency.symbol}"
                val direction = directionTitle(direction)
                val lots = AndroidUtils.getPluralString(com.dorbero.invest.R.plurals.q_repo_lots, qty.toInt())
                val days =
                    if (instrument?.isRepo == true) {
                        // For repo instruments a term within 25..35 inclusive, for example 30,
                        // shows as 1 plus the one-day string; other terms, for example 7, show as
                        // the number plus the days plural. Non-repo instruments show quantity plus
                        // a lots plural.
                        if (repoSrok in 25..35) {
                            "1 " + AndroidUtils.getString(com.solnerix.gpbkmmcore.R.string.plurals_one_day)
                        } else {
                            repoSrok.toString() + " " + AndroidUtils.getPluralString(com.dorbero.invest.R.plurals.q_repo_days, repoSrok.toInt())
                        }
                    } else {
                        qty.toInt().toString() + " " + lots
                    }
                leftSubTitle = "$direction • $account • $days"
                rightSubTitle = ""
                // Child and Parent rows are marked KSU only when their class is in the settings
                // list.
                if (isKsuClass(ccode)) {
                    isKsu = true
                }
            }
            is HistoryItem.Single -> {
                val instrument = instrumentService.getInstrument(ccode, scode)
                val swagPair = marketService.getSecModel(ccode, scode)
                val account = accountService.getAccountName(ucode)
                b64Image = instrumentService.getB64Image(ccode, scode)
                leftTitle = instrument?.name ?: swagPair?.sec?.sname ?: this.name
                rightTitle = AndroidUtils.formatNumber(sum, 2, false) + " ${currency.symbol}"
                val direction = directionTitle(direction)
                val lots = AndroidUtils.getPluralString(com.dorbero.invest.R.plurals.q_repo_lots, qty.toInt())
                val days =
                    if (instrument?.isRepo == true) {
                        if (repoSrok in 25..35) {
                            "1 " + AndroidUtils.getString(com.solnerix.gpbkmmcore.R.string.plurals_one_day)
                        } else {
                            repoSrok.toString() + " " + AndroidUtils.getPluralString(com.dorbero.invest.R.plurals.q_repo_days, repoSrok.toInt())
                        }
                    } else {
                        qty.toInt().toString() + " " + lots
                    }
                leftSubTitle = "$direction • $account • $days"
                rightSubTitle = ""
                isKsu = true
            }
            else -> {}
        }
    }

    /**
     * A class counts as KSU when it is listed in classRepoCkKsuList of the app settings.
     */
    private fun isKsuClass(ccode: String) = investAppInfoService.settings.classRepoCkKsuList.contains(ccode)

    /**
     * в зависимости от флага надо скрыть детали, ключом является
     * settleDate + валюта расчётов
     */
    fun onHideClick(key: String) {
        // State 0 hides the children and shows the expand button once the list is rebuilt.
        val switchState = switchStates.value.getOrPut(key) { initSwitchState(key) }
        switchState.curState = 0
        scope.launch {
            val items = repoOpenTRadeService.getForceFilteredNegTrades()
                .filterTo(ArrayList()) { it.matchesFilter() }
                .buildHistoryItems()
            liveData.postValue(items)
        }
    }

    /**
     * в зависимости от флага надо показать детали, ключом является
     * settleDate + валюта расчётов
     */
    fun onShowClick(key: String) {
        val switchState = switchStates.value.getOrPut(key) { initSwitchState(key) }
        // Only state 0 moves to 2, so a repeated click on an expanded group changes nothing but
        // still rebuilds the list.
        if (switchState.curState == 0) {
            switchState.curState = 2
        }
        scope.launch {
            val items = repoOpenTRadeService.getForceFilteredNegTrades()
                .filterTo(ArrayList()) { it.matchesFilter() }
                .buildHistoryItems()
            liveData.postValue(items)
        }
    }
}

/**
 * Maps Buy and Sell to Russian labels and anything else to Неизвестно; since toSingleItem sets Buy
 * on every trade, rows built here show Покупка.
 */
private fun directionTitle(direction: Direction): String {
    return if (direction == Direction.Buy) {
        "Покупка"
    } else if (direction == Direction.Sell) {
        "Продажа"
    } else {
        "Неизвестно"
    }
}

package com.dorbero.invest.ui.portfolio.history

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.InstrTypes
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.solnerix.gpbkmmcore.services.operationHistory.OperationType
import com.solnerix.gpbkmmcore.services.operationHistory.SwitchStates
import com.solnerix.gpbkmmcore.services.operationHistory.initSwitchState
import com.dorbero.invest.R
import com.dorbero.invest.di.services.notifier.OHSHasReport
import com.dorbero.invest.di.services.notifier.OHSProcessing
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.repoOpenTrade.directionTitle
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AndroidUtils
import unnamed.MarketService

/**
 * The operations history: the service's trades and instructions inside the selected days and
 * filters, newest first, under one date header per day. Trades of one order stand under a parent
 * row that opens and closes with its switch rows.
 */
class HistoryTransactionsViewModel(
    private val accountService: IAccountService,
    val historyService: IOperationHistoryService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val investAppInfoService: IInvestAppInfoService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val stringGetter: HistoryTransactionsStringGetter,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val isLoading = MutableLiveData<Boolean>()
    val isProcessing = MutableLiveData<Boolean>()
    val reportAvailable = MutableLiveData<Boolean>()
    val reportsState = MutableLiveData<Unit>()
    val activeFilterCount = MutableLiveData<Int>()
    val selectedRange = MutableLiveData<Pair<String, String>>()
    val scrollEvents = MutableLiveData<Pair<List<HistoryItem>, ScrollInfo>>()

    /**
     * Open (any state but 0) or closed parent rows, by parent key; kept across rebuilds.
     */
    val switchStates = SwitchStates(HashMap())

    /**
     * The selected days as dd.MM.yyyy, the earlier first; one day gives the same date twice.
     */
    val selectedDaysRange: Pair<String, String>
        get() {
            val days = historyService.getSelectedDays()
            val first = days.firstSelectedDay ?: 0L
            val second = days.secondSelectedDay ?: first
            return formatDay(minOf(first, second)) to formatDay(maxOf(first, second))
        }

    override fun book() {
        activeFilterCount.postValue(historyService.getHistoryFilters().collectActiveFilterCount())
        selectedRange.postValue(selectedDaysRange)
        // Each processed answer or trade rebuilds the list.
        serviceFlow.onBehaviour(OHSProcessing::class)?.onEach {
            isProcessing.postValue(true)
            reportsState.postValue(Unit)
            postItems(false)
        }?.collect(scope)
        serviceFlow.onPublish(OHSHasReport::class)?.onEach {
            reportAvailable.postValue(it.value)
        }?.collect(scope)
        scope.launch { postItems(true) }
    }

    fun requestReports() {
        historyService.requestReports()
    }

    suspend fun reloadFilter() = postItems(true)

    suspend fun reloadDate() = postItems(true)

    suspend fun onShowClick(key: String) = postItems(false)

    suspend fun onHideClick(key: String) = postItems(false)

    private fun postItems(needScroll: Boolean) {
        scrollEvents.postValue(buildItems() to ScrollInfo(needScroll))
    }

    private fun buildItems(): List<HistoryItem> {
        val filtered = historyService.getAllTransaction().values
            .filter { it.isInSelectedDays() && it.matchesFilters() }
            .sortedByDescending { it.sortKey.dateTimeKey }
        val items = arrayListOf<HistoryItem>()
        filtered.groupBy { it.sortKey.date }.forEach { (date, dayItems) ->
            items += HistoryItem.Date(date).apply { title = dateTitle(date) }
            // Trades keep their order's key; rows with no parent key stand alone.
            dayItems.groupBy { if (it is HistoryItem.Single) it.parentKey else it.uniqueKey.toString() }
                .values.forEach { group -> items += group.toRows() }
        }
        return items
    }

    private fun List<HistoryItem>.toRows(): List<HistoryItem> {
        val first = first()
        if (size == 1 || first !is HistoryItem.Single) return onEach { it.fillTexts() }
        val singles = filterIsInstance<HistoryItem.Single>()
        val parent = HistoryItem.Parent(
            first.sortKey, first.b64Image, first.ccode, first.scode, first.ucode,
            singles.sumOf { it.qty }, 0.0, singles.sumOf { it.sum }, first.currency, name = first.name
        ).apply {
            parentKey = first.parentKey
            uniqueKey = first.uniqueKey
            direction = first.direction
            fillTexts()
        }
        val rows = arrayListOf<HistoryItem>(parent)
        val switchState = switchStates.value.getOrPut(first.parentKey) { initSwitchState(first.parentKey) }
        if (switchState.curState == 0) {
            rows += HistoryItem.SwitchExpand("Показать сделки").apply {
                parentKey = first.parentKey
            }
        } else {
            rows += singles.map { single ->
                HistoryItem.Child(
                    single.sortKey, single.b64Image, single.ccode, single.scode, single.ucode,
                    single.qty, single.price, single.sum, single.currency, single.name
                ).apply {
                    parentKey = single.parentKey
                    uniqueKey = single.uniqueKey
                    direction = single.direction
                    fillTexts()
                }
            }
            rows += HistoryItem.SwitchCollapse("Свернуть сделки").apply {
                parentKey = first.parentKey
            }
        }
        return rows
    }

    private fun HistoryItem.isInSelectedDays(): Boolean {
        val days = historyService.getSelectedDays()
        val first = days.firstSelectedDay ?: return true
        val second = days.secondSelectedDay ?: first
        return sortKey.date.toLong() in minOf(first, second)..maxOf(first, second)
    }

    private fun HistoryItem.matchesFilters(): Boolean {
        val filters = historyService.getHistoryFilters()
        val (ucode, currency, ccode, scode) = when (this) {
            is HistoryItem.Single -> listOf(ucode, currency.name, ccode, scode)
            is HistoryItem.InstructionsItem -> listOf(ucode, currency.name, ccode, scode)
            else -> return false
        }
        if (filters.selectedClientCodes.isNotEmpty() && filters.selectedClientCodes.none { it.ucode == ucode }) return false
        if (filters.currencies.isNotEmpty() && currency !in filters.currencies) return false
        val isTrade = this is HistoryItem.Single
        if (filters.operationType.isNotEmpty() &&
            !filters.operationType.contains(if (isTrade) OperationType.Trade else OperationType.Move)
        ) return false
        val directions = if (isTrade) filters.collectTradeDirectionsSubFilter() else filters.collectMovementDirectionsSubFilter()
        if (directions.isNotEmpty() && direction !in directions) return false
        val types = filters.collectInstrumentTypes()
        if (isTrade && types.isNotEmpty() && marketInstrumentService.getInstrumentType(ccode, scode) !in types) return false
        if (filters.csCodes.isNotEmpty() && (filters.isSecurities || !isTrade) && makeCSCode(ccode, scode) !in filters.csCodes) return false
        return true
    }

    private fun HistoryItem.fillTexts() {
        when (this) {
            is HistoryItem.Single -> fillTradeTexts(ccode, scode, ucode, name, sum, currency.symbol)
            is HistoryItem.Parent -> fillTradeTexts(ccode, scode, ucode, name, sum, currency.symbol)
            is HistoryItem.Child -> fillTradeTexts(ccode, scode, ucode, name, sum, currency.symbol)
            is HistoryItem.InstructionsItem -> {
                val isDeposit = InstrTypes.isDepositType(type)
                b64Image = if (ccode.isEmpty()) "" else marketInstrumentService.getB64Image(ccode, scode)
                // Payments for a security (coupons, dividends) carry its isin.
                leftTitle = when {
                    isin.isEmpty() -> AndroidUtils.getString(if (isDeposit) R.string.deposit52 else R.string.withdraw52)
                    marketService.getSecModel(ccode, scode)?.sec?.type == 1 -> stringGetter.dividends
                    else -> stringGetter.coupons
                }
                leftSubTitle = accountService.getAccountName(ucode)
                rightTitle = "${if (isDeposit) "+" else "-"} ${AndroidUtils.formatNumber(sum, 2, false)} ${currency.symbol}"
                rightSubTitle = timeAsString
            }
            else -> {}
        }
    }

    private fun HistoryItem.fillTradeTexts(ccode: String, scode: String, ucode: String, name: String, sum: Double, symbol: String) {
        b64Image = marketInstrumentService.getB64Image(ccode, scode)
        leftTitle = marketService.getSecModel(ccode, scode)?.sec?.sname ?: name
        leftSubTitle = "${direction.directionTitle()} • ${accountService.getAccountName(ucode)}"
        rightTitle = "${AndroidUtils.formatNumber(sum, 2, false)} $symbol"
        rightSubTitle = timeAsString
        isKsu = investAppInfoService.settings.classRepoCkKsuList.contains(ccode)
    }

    private fun dateTitle(date: Int): String {
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(java.util.Date()).toInt()
        return if (date == today) AndroidUtils.getString(R.string.history_today_filter) else formatDay(date.toLong())
    }

    private fun formatDay(day: Long): String = try {
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            .format(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(day.toString())!!)
    } catch (e: Exception) {
        ""
    }
}

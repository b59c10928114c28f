package com.dorbero.invest.ui.portfolio.couponsAndDividends

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.notifier.OHSProcessing
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.dialog.calendar.QCalendarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.formatNumber

class CouponsAndDividendsViewModel(
    private val ucode: String,
    private val ccode: String,
    private val scode: String,
    private val marketInstrumentService: IMarketInstrumentService,
    private val accountService: IAccountService,
    private val historyService: IOperationHistoryService,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val listLiveData: MutableLiveData<ArrayList<HistoryItem>> = MutableLiveData()
    val totalLiveData: MutableLiveData<String> = MutableLiveData()

    private var totalSum = 0.0

    /**
     * Looked up once, trying getInstrument first and then getMarketInstrument. Lazy also caches a
     * null result, so a miss on first access stays null for this ViewModel.
     */
    private val instrumentLazy = lazy {
        marketInstrumentService.getInstrument(ccode, scode) ?: marketInstrumentService.getMarketInstrument(ccode, scode)
    }

    fun getInstrument(): MarketInstrument? = instrumentLazy.value

    companion object {
        private fun buildGroupedItems(model: CouponsAndDividendsViewModel): ArrayList<HistoryItem> {
            // This runs again on every OHSProcessing event, so the total is reset here to avoid
            // adding the same items twice.
            model.totalSum = 0.0
            val all = model.historyService.getAllCouponsAndDividends()
                .filter {
                    // Without an instrument, the isin is compared against null. Only instruction
                    // items are also restricted to this ucode.
                    it.isin == model.getInstrument()?.secModel?.sec?.isin &&
                        (it !is HistoryItem.InstructionsItem || it.ucode == model.ucode)
                }
            val grouped = arrayListOf<HistoryItem>()
            // Sorted newest first. Because a stable sort is reversed, items with equal keys come
            // out in reverse of their source order.
            val sorted = all.sortedBy { it.sortKey.dateTimeKey }.reversed()
            // A date header goes before the first item and wherever the date changes
            sorted.forEachIndexed { index, item ->
                if (index == 0) {
                    val dateItem = HistoryItem.Date(item.sortKey.date)
                    model.fillItemDetails(dateItem)
                    grouped += dateItem
                }
                model.fillItemDetails(item)
                grouped += item
                if (item is HistoryItem.InstructionsItem) {
                    model.totalSum += item.sum
                }
                // The list is sorted, so each day gets exactly one header. For example, days D1,
                // D1, D2 give Date(D1), a, b, Date(D2), c.
                sorted.getOrNull(index + 1)?.let {
                    if (it.sortKey.date != item.sortKey.date) {
                        val dateItem = HistoryItem.Date(it.sortKey.date)
                        model.fillItemDetails(dateItem)
                        grouped += dateItem
                    }
                }
            }
            return grouped
        }
    }

    override fun book() {
        super.book()
        scope.launch {
            // totalSum is read only after the build, because the build is what fills it.
            listLiveData.postValue(buildGroupedItems(this@CouponsAndDividendsViewModel))
            totalLiveData.postValue(totalSum.formatNumber(2, false))
        }
        // If onBehaviour returns null, nothing refreshes the list after the first build.
        serviceFlow.onBehaviour(OHSProcessing::class)?.onEach {
            listLiveData.postValue(buildGroupedItems(this@CouponsAndDividendsViewModel))
            totalLiveData.postValue(totalSum.formatNumber(2, false))
        }?.collect(scope)
        historyService.requestCoupAndDiv()
    }

    private fun fillItemDetails(item: HistoryItem) {
        when (item) {
            is HistoryItem.InstructionsItem -> {
                val account = accountService.getAccountName(item.ucode)
                item.b64Image = getInstrument()?.base64Image ?: ""
                // A null extDescription gives an empty title. Only an empty one falls back to the
                // short name.
                item.leftTitle = getInstrument()?.extDescription?.let { description ->
                    if (description.isEmpty()) getInstrument()?.secModel?.sec?.sname.orEmpty() else description
                }.orEmpty()
                // Type 1 gives the dividends subtitle. Any other type, or no instrument, gives the
                // coupons one.
                item.leftSubTitle = if (getInstrument()?.secModel?.sec?.type == 1)
                    "Выплата дивидендов • $account"
                else
                    "Выплата купонов • $account"
                item.rightTitle = "${item.sum.formatNumber(2, false)} ${item.currency.symbol}"
                item.rightSubTitle = item.timeAsString
                item.isCaD = true
            }
            is HistoryItem.Date -> {
                val date = item
                val dateString = date.value.toLong()
                val timeString = Calendar.getInstance().time
                val strTimeObjectString = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(timeString)
                // value holds the day as a yyyyMMdd integer, so it is compared with today rendered
                // in the same pattern.
                date.title = if (date.value == strTimeObjectString.toInt()) {
                    "Сегодня"
                } else {
                    val dateObject = QCalendarUtils.toDate(dateString)
                    val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    // If formatting fails, the header title is left empty.
                    try {
                        formatter.format(dateObject)
                    } catch (e: Exception) {
                        ""
                    }
                }
            }
            else -> {}
        }
    }
}

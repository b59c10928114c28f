package com.dorbero.invest.ui.portfolio.history.details

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.Direction
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.history.recycler.data.TransactionItem
import org.koin.core.context.GlobalContext
import unnamed.AndroidUtils
import unnamed.CoroutineUtils
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import unnamed.ExtendedMarketService
import unnamed.MarketService

class HistoryTransactionsDetailViewModel(
    private val itemIndex: Long,
    private val operationHistoryService: IOperationHistoryService,
    private val marketInstrumentService: IMarketInstrumentService,
    private val accountService: IAccountService,
    private val marketService: MarketService,
    private val investAppInfoService: IInvestAppInfoService,
    private val bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val transactionItemLiveData: MutableLiveData<TransactionItem> = MutableLiveData()

    override fun onStart() {
        super.onStart()
        // Lookup by the item's key; if it is absent, nothing is posted and the screen keeps its
        // previous value.
        operationHistoryService.getAllTransaction()[itemIndex]?.let { historyItem ->
            when (historyItem) {
                is HistoryItem.Single -> {
                    // marketService must be an ExtendedMarketService, or this cast throws.
                    val secModel = (marketService as ExtendedMarketService).getSecModel(historyItem.ccode, historyItem.scode)
                    val instrument = marketInstrumentService.getInstrument(historyItem.ccode, historyItem.scode)
                    // Lots are converted to units: 3 lots with a lot size of 10 give 30, and an
                    // unknown instrument counts as lot size 1.
                    val quantity = historyItem.qty.toInt() * (instrument?.secModel?.sec?.lot ?: 1)
                    val price = historyItem.price
                    val section = AndroidUtils.getString(
                        if (instrument != null) {
                            // Settings are resolved from the global Koin context
                            val settings = GlobalContext.get().get<IInvestAppInfoService>().settings
                            // Branch order matters: a global instrument reports the foreign market
                            // even when its firm matches SPB or the currency firm.
                            when {
                                instrument.isGlobal -> R.string.foreign_market
                                instrument.secModel.classModel.tradeClass.firmID == settings.firmSpb -> R.string.orders_spb_floor
                                instrument.isMbk() || instrument.secModel.classModel.tradeClass.firmID == settings.firmValut -> R.string.currency_section
                                else -> R.string.my_exchange
                            }
                        } else {
                            R.string.my_exchange
                        }
                    )
                    val operationTypeItem = if ((historyItem.direction is Direction.Sell))
                        AndroidUtils.getString(R.string.sales)
                    else
                        AndroidUtils.getString(R.string.purchase)
                    // Numeric direction for the item: 1 for a sell, 0 for anything else.
                    val type = if ((historyItem.direction is Direction.Sell)) 1 else 0
                    val date = historyItem.sortKey.date
                    val formatDate = CoroutineUtils.formatDate(historyItem.sortKey.date.toString())
                    val time = historyItem.sortKey.time
                    val formatTime = CoroutineUtils.formatTime(with(HistoryItem) { historyItem.sortKey.time.toString().formatTime() })
                    val value = historyItem.sum
                    val image = instrument?.base64Image ?: ""
                    val imageBitmap = bitmapStorage.toBitmap(image)
                    // Name falls back from the instrument to the security's short name, then to
                    // the name in the history record.
                    val name = instrument?.name ?: secModel?.sec?.sname ?: historyItem.name
                    val accountName = accountService.getAccountName(historyItem.ucode)
                    val currency = historyItem.currency.symbol ?: ""
                    val instrumentType = instrument?.instrumentType ?: MarketInstrumentType.Shares
                    val instrumentTypeName = instrument?.marketInstrumentTypeName() ?: ""
                    // Price decimals default to 2 when the security is unknown.
                    val price3 = secModel?.sec?.scale ?: 2
                    val transactionItem = TransactionItem(
                        historyItem.uniqueKey,
                        historyItem.ccode,
                        type,
                        operationTypeItem,
                        historyItem.scode,
                        historyItem.ucode,
                        date.toLong(),
                        formatDate,
                        time,
                        formatTime,
                        price,
                        quantity,
                        value,
                        imageBitmap,
                        name,
                        accountName,
                        currency,
                        instrumentType,
                        instrumentTypeName,
                        price3,
                        section
                    )
                    // isSelected holds the MOEX-currency flag and position holds the quantity
                    // scale, defaulting to false and 0.
                    transactionItem.isSelected = instrument?.isCurrencyMoex() ?: false
                    transactionItem.position = instrument?.secModel?.sec?.qtyScale ?: 0
                    val price1 = AndroidUtils.formatNumber(historyItem.commission, 2, false)
                    transactionItem.tag = price1
                    // transactionItemLiveData is not yet set for this item here, so an empty class
                    // code uses the previously shown item, or gives false on first display.
                    if (isRepoCode(historyItem.ccode)) {
                        val price2 = CoroutineUtils.formatDate(historyItem.returnDate.toString())
                        transactionItem.memo = price2
                        // Terms of 25 to 35 are shown as "1 night"; any other term is shown as
                        // days with a plural form, for example 7 days.
                        transactionItem.remark = if (historyItem.repoSrok in 25..35) {
                            "1 ${AndroidUtils.getString(R.string.nights)}"
                        } else {
                            "${historyItem.repoSrok} ${AndroidUtils.getPlural(R.plurals.day, historyItem.repoSrok.toInt())}"
                        }

                        transactionItem.comment = CoroutineUtils.toCurrencyCode(historyItem.cur)
                            .toCurrency(GlobalContext.get().get<MainStringGetter>() as CurrencyStringGetter)!!.title
                        val price3 = AndroidUtils.formatNumber(historyItem.commission, 2, false)
                        transactionItem.tag = price3
                        val price4 = AndroidUtils.formatNumber(historyItem.returnSum, 2, false)
                        transactionItem.label = price4
                    }
                    // LiveData.setValue must be called on the main thread.
                    transactionItemLiveData.value = transactionItem
                }
                else -> {}
            }
        }
    }

    private val settings
        get() = investAppInfoService.settings

    // An empty class code falls back to the one of the displayed item
    fun isRepoCode(ccode: String): Boolean {
        val inputCcode =
            if (ccode.isEmpty()) transactionItemLiveData.value?.ccode ?: return false else ccode
        // A class code counts as repo if it is in either list.
        return (inputCcode in settings.classRepoCkList || inputCcode in settings.classRepoCkKsuList)
    }

    fun isKsuRepoSelected(): Boolean {
        val clientCode = transactionItemLiveData.value?.ccode ?: return false
        // Only the KSU repo list applies here.
        return clientCode in settings.classRepoCkKsuList
    }
}

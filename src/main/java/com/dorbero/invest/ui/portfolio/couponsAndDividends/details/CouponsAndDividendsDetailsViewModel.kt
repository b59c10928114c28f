package com.dorbero.invest.ui.portfolio.couponsAndDividends.details

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.instruction.InstrTypes
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.base.BaseGPBViewModel
import unnamed.AndroidUtils

class CouponsAndDividendsDetailsViewModel(
    val ccode: String,
    val scode: String,
    val uniqueKey: Long,
    private val marketInstrumentService: IMarketInstrumentService,
    private val accountService: IAccountService,
    private val historyService: IOperationHistoryService,
    private val bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    val detailItems = MutableLiveData<CADDetailItem>()
    /**
     * Null when uniqueKey has no entry or the entry is not an InstructionsItem. In that case
     * onStart publishes nothing.
     */
    val historyItem by lazy {
        historyService.getAllTransaction()[uniqueKey] as? HistoryItem.InstructionsItem

    }

    /**
     * Falls back to getMarketInstrument when getInstrument finds nothing.
     */
    val instrument by lazy { marketInstrumentService.getInstrument(ccode,scode) ?: marketInstrumentService.getMarketInstrument(ccode, scode)}

    override fun onStart() {
        super.onStart()
        // Fills the shared item's display fields in place. The code below reads rightTitle and
        // leftSubTitle back from it, so this must run first.
        historyItem?.let {
            val isDeposit = InstrTypes.isDepositType(it.type)
            // Deposit types get "+" and all others get "-", giving "- <sum to 2 decimals>
            // <currency symbol>".
            val volPrefix = if (isDeposit) "+" else "-"
            val accountName = accountService.getAccountName(it.ucode)
            val accountNumber = accountName
            it.leftTitle = AndroidUtils.getString(if (isDeposit) R.string.deposit52 else R.string.withdraw52)
            it.b64Image = marketInstrumentService.getB64Image(it.ccode, it.scode)
            it.rightTitle = "$volPrefix ${AndroidUtils.formatNumber(it.sum,2,false)} ${it.currency.symbol}"
            it.leftSubTitle = accountNumber
            it.rightSubTitle = it.timeAsString
        } ?: return

        // Anything other than shares, including a null instrument, is labelled as bond coupons.
        var typePay = if (instrument?.instrumentType == MarketInstrumentType.Shares) "Выплата дивидендов по акциям\n" else "Выплата купонов по облигациям\n"
        var secfullNamePay = instrument?.extDescription ?: ""
        // Only an empty extDescription falls back to the short name. A null one leaves the text
        // empty.
        if (instrument?.extDescription == "") {
            secfullNamePay = instrument?.secModel?.sec?.sname ?: ""
        }
        var secDescriptionPay = typePay + secfullNamePay
        val rightTitle = historyItem?.rightTitle ?: ""
        var accountNumber = "${historyItem?.leftSubTitle} счет"
        var descriptionField = historyItem?.comment

        // The comment is split on "//BR". A missing comment, or no element picked, gives an empty
        // description.
        val split = descriptionField?.split("//BR")
        var descriptionFieldStr = split?.firstOrNull() ?: ""
        val instrumentPrimAgent = instrument?.base64Image ?: ""
        var rrr = bitmapStorage.toBitmap(instrumentPrimAgent)

        // The signed sum text fills the volume field, and the account line fills account.
        detailItems.value = CADDetailItem(rrr,secDescriptionPay,rightTitle,accountNumber,descriptionFieldStr)

    }
}

/*
 * Runs a money-based new-order screen. onStart subscribes to money positions, commission results,
 * quote-start replies and quotes, then requests a quote. Each update goes into a
 * NewOrderMoneyProcessor, which publishes a position through its orderSender, and newOrderData
 * passes that position to the UI. recalculate keeps amount and quantity consistent through the
 * processor's price and resubscribes the quote when the quantity changes. quoteId links incoming
 * quotes to the latest start reply, and onStop cancels that quote.
 */
package com.dorbero.invest.ui.neworder.money

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.common.FxQuote
import com.solnerix.basekmmcore.quikmessages.inmessages.common.FxQuoteStartRes
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartFxQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopFxQuote
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.notifier.ASMoneyPositions
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.MarketService

class NewOrderMoneyViewModel internal constructor(
    val operation: NewOrderOperation,
    val ccode: String,
    val scode: String,
    private val investSettings: IInvestAppInfoService,
    private val marketService: MarketService,
    private val accountService: IAccountService,
    val marketInstrumentService: IMarketInstrumentService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val transport: IBaseTransport,
    serverTimeService: IServerTimeService,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    val instrumentName = MutableLiveData<String>()

    val moneyPositionResult = MutableLiveData<MoneyPositionResult>()

    private val lastDateOnly: Int = serverTimeService.lastDateTimeComponents.dateOnly.toInt()
    /**
     * Tries getInstrument first and falls back to getMarketInstrument. The result may still be
     * null, so every use below goes through safe calls and defaults.
     */
    private val instrument =
        marketInstrumentService.getInstrument(ccode, scode) ?: marketInstrumentService.getMarketInstrument(ccode, scode)

    /**
     * The processor is built on first access, so the trade-account lookup runs then, using the
     * broker ucode resolved below.
     */
    private val processorLazy = lazy {
        NewOrderMoneyProcessor(operation, instrument, ucode, marketService.findTradeAccount(ccode, ucode), transport)
    }

    private val secModelLazy = lazy {
        instrument?.secModel
    }

    /**
     * Takes the first client code of type BROKER. If there is none, ucode is an empty string, and
     * the quote request then carries just "/".
     */
    private val ucodeLazy = lazy {
        accountService.clientCodes.firstOrNull {
            it.type == ClientCode.Type.BROKER
        }?.ucode ?: ""
    }

    val processor get() = processorLazy.value
    private val secModel get() = secModelLazy.value
    val ucode get() = ucodeLazy.value

    /**
     * The security's decimal places, or 0 when the security is unknown.
     */
    val scale get() = secModel?.sec?.scale ?: 0

    /**
     * The quantity carried by the last StartFxQuote. sendStartQuote compares against it to skip
     * resubscribing for an unchanged quantity.
     */
    var lastSentQuantity = 0.0
    /**
     * Id of the active quote subscription, taken from a positive FxQuoteStartRes result code. 0
     * means none, and quotes with any other qid are ignored.
     */
    var quoteId = 0L

    /**
     * Set by checkPrices and cleared once the next position reaches moneyPositionResult. While it
     * is set, sendStartQuote resends even for an unchanged quantity.
     */
    var forceUpdate = false

    // When a refresh was requested, the next position is also pushed once to moneyPositionResult.
    val newOrderData: LiveData<NewOrderMoneyPosition> = liveData {
        // consume cancels the subscription when the builder's block ends, for example when the
        // LiveData stays unobserved past the builder's timeout.
        processor.orderSender.openSubscription().consume {
            for (it in this) {
                emit(it)
                if (forceUpdate) {
                    // Setting Set and then Unset at once makes the value act as a one-shot event.
                    // Active observers see the position, while an observer that attaches later
                    // only gets Unset.
                    moneyPositionResult.value = MoneyPositionResult.Set(it)
                    moneyPositionResult.value = MoneyPositionResult.Unset
                    forceUpdate = false
                }
            }
        }
    }

    var amount = DEF_AMOUNT
    var quantity = DEF_LOT_SIZE
    val currencyIsInteger = investSettings.settings.currencyIsInteger
    var orderType = NewOrderType.MARKET
    val currencyInfo = investSettings.settings.currencyInfo
    val currencyBoardInfo = investSettings.settings.currencyBoardInfo
    val limitEnabled = investSettings.settings.enableLimit == 1

    /**
     * Maps a currency code to its CurrencyType symbol by enum name. An unknown code is returned
     * unchanged.
     */
    fun currencySymbol(s: String): String {
        return CurrencyType.entries.firstOrNull { it.name == s }?.symbol ?: s
    }

    val tradeCurrencySymbol: String
        get() = currencySymbol(this.secModel?.sec?.tradeCurrency ?: "")

    /**
     * Prefers the face unit and falls back to the trade currency, the same order used for
     * sell-side cash and for the quote request.
     */
    val faceUnitSymbol: String
        get() {
            val sec = this.secModel?.sec
            return currencySymbol(sec?.faceUnit ?: sec?.tradeCurrency ?: "")
        }

    override fun onStart() {
        super.onStart()
        instrumentName.postValue(instrument?.name ?: "")
        val firmValut = investSettings.settings.firmValut
        serviceFlow.onBehaviour(ASMoneyPositions::class)?.map { it.positions }?.onEach {
            // The cash currency depends on the side. A sell reads the face-unit balance, or the
            // trade-currency balance when there is no face unit, and any other operation reads the
            // trade-currency balance. The position must also match ucode and the configured firm,
            // and if no position matches, the processor is left untouched.
            val cash =
                it.firstOrNull { it.ucode == ucode && it.valut == (if (operation == NewOrderOperation.SELL) secModel?.sec?.faceUnit ?: secModel?.sec?.tradeCurrency ?: "" else secModel?.sec?.tradeCurrency ?: "") && it.firmid == firmValut }?.balanceValue
            if (cash != null) {
                processor.cash = cash
                processor.sendPosition()
            }
        }?.collect(scope)
        // Only results for the processor's current commission request are applied, so replies to
        // older requests are dropped.
        serverFlow.onPublish(CalcCommissionResult::class)?.onNewState()?.filter {
            it.requestID == processor.commissionRequestId
        }?.onEach {
            processor.commissionBase = it.commission
            processor.commissionCurrency = it.currency
            var s = it.currency
            // Uses the result's currency symbol, or the trade currency symbol when the result has
            // no currency.
            s = if (s.isNotEmpty()) currencySymbol(s) else tradeCurrencySymbol
            processor.note = s
            processor.sendPosition()
        }?.collect(scope)
        // A non-positive result code leaves the previous quoteId in place.
        serverFlow.onPublish(FxQuoteStartRes::class)?.onNewState()?.onEach {
            if (it.resultCode > 0) {
                quoteId = it.resultCode
            }
        }?.collect(scope)
        serverFlow.onPublish(FxQuote::class)?.onNewState()?.filter {
            it.ccode == ccode && it.scode == scode && it.qid == quoteId
        }?.onEach {
            processor.onQuote(it)
            recalculate(false)
        }?.collect(scope)
        // On the first start, lastSentQuantity is 0.0 and quantity is 1.0, so this request is
        // always sent.
        sendStartQuote()
    }

    /**
     * With fromMoney, quantity is derived from amount; otherwise amount is derived from quantity.
     * At price 80, an amount of 8000 gives quantity 100, and quantity 2 gives amount 160. Both
     * values go into the processor, a commission is requested, and the quote is restarted if the
     * quantity moved.
     */
    fun recalculate(fromMoney: Boolean) {
        val price = processor.price
        if (fromMoney) {
            this.quantity = amount / price
        } else {
            this.amount = quantity * price
        }
        processor.lotSize = quantity
        processor.moneyAmount = amount
        processor.lotCount = lastDateOnly
        processor.requestCommission()
        sendStartQuote()
    }

    fun setProcessorFlag(lotMode: Boolean) {
        processor.lotMode = lotMode
    }

    // Resubscribes to the FX quote only when the quantity changed or a refresh is forced.
    fun checkPrices() {
        // A market order restarts the quote, while other order types only republish the current
        // position. In both cases the flag lets the next position reach moneyPositionResult.
        forceUpdate = true
        if (orderType == NewOrderType.MARKET) sendStartQuote() else processor.sendPosition()
    }

    private fun sendStartQuote() {
        if (this.lastSentQuantity == this.quantity && !forceUpdate) return
        sendStopQuote()
        val sec = secModel?.sec
        val code = sec?.faceUnit ?: sec?.tradeCurrency ?: ""
        // The quantity is truncated to a whole number, so 2.7 is requested as 2 while
        // lastSentQuantity keeps 2.7.
        transport.send(StartFxQuote(ccode, scode, 0, "", code.formatCurrency(), this.quantity.toLong(), lastDateOnly, "$ucode/"))
        this.lastSentQuantity = this.quantity
    }

    private fun sendStopQuote() {
        // Nothing is stopped until a positive start reply has set quoteId.
        if (quoteId != 0L && ccode.isNotEmpty()) {
            transport.send(StopFxQuote(ccode, quoteId))
        }
    }

    override fun onStop() {
        super.onStop()
        sendStopQuote()
        // NaN never equals any quantity, so after a restart the first sendStartQuote always goes
        // through.
        this.lastSentQuantity = Double.NaN
    }

    companion object {
        const val DEF_LOT_SIZE = 1.0
        const val DEF_AMOUNT = 0.0
    }
}

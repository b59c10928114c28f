/*
 * Tracks one currency order from confirmation to result. The instrument is looked up once, and a
 * NewOrderMoneyProcessor is built from it. book subscribes to four streams. Trade access sets
 * tradeAllowed. An FX order answer either flags an error or records its request number, and only a
 * later TranResult with that number sets orderNumberText or errorText. Every published Order
 * updates orderLiveData.
 */
package com.dorbero.invest.ui.neworder.money

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.outmessages.common.FxNewOrderResult
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.neworder.NewOrderOperation
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.onEach
import unnamed.MarketService

/**
 * Confirmation of an OTC currency order: the position comes from NewOrderMoneyFragment, the
 * FxOrder is sent by NewOrderMoneyConfirmSendOrderAction once trade access is granted.
 */
class NewOrderMoneyConfirmViewModel(
    val position: NewOrderMoneyPosition,
    operation: NewOrderOperation,
    val investSettings: IInvestAppInfoService,
    private val marketService: MarketService,
    private val accountService: IAccountService,
    marketInstrumentService: IMarketInstrumentService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    val transport: IBaseTransport,
    val tradeAccess: ITradeAccessService,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    /**
     * The regular instrument lookup is tried first and the market lookup is the fallback; if both
     * miss, the value is null, and the processor receives that null.
     */
    val instrument = MutableLiveData(
        marketInstrumentService.getInstrument(position.ccode, position.scode)
            ?: marketInstrumentService.getMarketInstrument(position.ccode, position.scode)
    )

    val secModel get() = instrument.value?.secModel

    /**
     * Built once at construction from the instrument's value at that moment; later changes to
     * instrument do not reach it.
     */
    val processor = NewOrderMoneyProcessor(operation, instrument.value, position.ucode, position.account, transport)

    val tradeCurrency = processor.tradeCurrency
    val faceUnit = processor.faceUnit
    val classCode = position.ccode
    val qualificationChecker = investSettings

    val errorText = MutableLiveData<String>()
    val orderNumberText = MutableLiveData<TranResult>()
    val orderLiveData = MutableLiveData<Order>()
    val tradeAllowed = MutableLiveData<Boolean>()

    /**
     * Each position submitted to the processor's sender is redrawn.
     */
    val dataUpdateJob = liveData {
        // consume cancels the subscription when the loop ends or when the liveData block is
        // cancelled.
        processor.orderSender.openSubscription().consume {
            for (it in this) emit(it)
        }
    }

    /**
     * Request number from the last successful FX answer; it stays 0 until one arrives, so a
     * TranResult is matched only after that answer.
     */
    private var requestId = 0

    /**
     * Falls back to the code itself when no CurrencyType has that name.
     */
    fun getCurrencySymbol(code: String): String =
        CurrencyType.entries.firstOrNull { it.name == code }?.symbol ?: code

    override fun book() {
        // Each ?. chain skips its subscription when the flow returns null for that class.
        serviceFlow.onPublish(TASTradeAccess::class)?.onEach { tradeAllowed.value = it.value }?.collect(scope)
        serverFlow.onPublish(FxNewOrderResult::class)?.onNewState()?.onEach {
            // A refused order has no text of its own; the dialog then shows the generic error.
            if (it.resultCode != FxNewOrderResult.STATUS_SUCCESS) errorText.value = "" else requestId = it.request
        }?.collect(scope)
        serverFlow.onPublish(TranResult::class)?.onNewState()?.onEach {
            if (it.request == requestId) {
                // A TranResult for any other request is ignored.
                if (it.status == TranResult.STATUS_SUCCESS) orderNumberText.value = it else errorText.value = it.text
            }
        }?.collect(scope)
        serverFlow.onPublish(Order::class)?.onNewState()?.onEach { orderLiveData.value = it }?.collect(scope)
    }
}

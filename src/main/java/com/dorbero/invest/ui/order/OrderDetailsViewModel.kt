/*
 * Backs a details screen for one order on one instrument, given by class and security code, where
 * orderType selects one of four order kinds. onStart subscribes to the stream for that kind and to
 * server replies for commission, cancellation, transactions and trade access, and passes each item
 * to a handler built around this view model. requestCommission reads the order currently held in
 * LiveData to build a commission request, and killOrder sends the matching cancel message.
 * orderType must be set before onStart, because the order stream is chosen only there. Most
 * subscriptions run on the base scope, while transaction results run on scope2, which is rebuilt
 * on each onStart and cancelled on onStop and onCleared.
 */
package com.dorbero.invest.ui.order

import androidx.lifecycle.MutableLiveData

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillNegDealResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.PosOrderKillerResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NegDealKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.OrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.PosOrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.StopOrderKiller
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.notifier.OSNegDealOrders
import com.dorbero.invest.di.services.notifier.OSOrders
import com.dorbero.invest.di.services.notifier.OSPOSOrders
import com.dorbero.invest.di.services.notifier.OSStopOrders
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.active_orders.recycler.isMarketStopOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

import kotlinx.coroutines.flow.Flow

class OrderDetailsViewModel(
    ccode: String,
    scode: String,
    val orderService: IOrderService,
    val tradeAccessService: ITradeAccessService,
    val marketInstrumentService: IMarketInstrumentService,
    val accountService: IAccountService,
    val appSettingsService: IAppSettingsService,
    val investAppInfoService: IInvestAppInfoService,
    val storageService: IStorageService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    val transport: IBaseTransport,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    /**
     * Kept as plain properties so the companion helpers and handlers, which receive the whole view
     * model, can read the codes.
     */
    val classCode = ccode
    val secCode = scode

    /**
     * Resolved on first use, which happens inside init through checkCurrencyMOEX; it may be null,
     * and every reader goes through a safe call.
     */
    val instrument by lazy { findInstrument() }

    /**
     * Read only when onStart runs and when commission or a kill is requested, so a change after
     * onStart does not switch the stream until the next onStart.
     */
    var orderType = OrderType.ORDER

    /**
     * Each order kind has its own LiveData, and only the one matching orderType is read by
     * killOrder and requestCommission.
     */
    val ordersState = MutableLiveData<Boolean>()
    val negDealOrder = MutableLiveData<NegDealOrder?>()
    val order = MutableLiveData<Order?>()
    val stopOrder = MutableLiveData<StopOrder?>()
    val posOrder = MutableLiveData<POSOrder?>()

    val commissionState = MutableLiveData<Double?>()
    val errorState = MutableLiveData<Double?>()
    val messageState = MutableLiveData<Boolean?>()

    /**
     * Идентификатор запроса комиссии
     */
    var commissionRequestId: Long = -1

    var commissionFlag: Int = 0

    var lastUpdateTime: Long = 0

    /**
     * Created in init without a SupervisorJob and replaced with a supervised scope on every
     * onStart.
     */
    var scope2 : CoroutineScope

    val isMoexCurrency: Boolean
    fun isCurrencyInstrument(): Boolean {
        return instrument?.instrumentType == MarketInstrumentType.Currency
    }

    fun isMetalsInstrument(): Boolean {
        return instrument?.instrumentType == MarketInstrumentType.Metals
    }

    val limitKind: String
    val negDealClasses: List<String>

    init {
        val toolsSettings = investAppInfoService.settings
        // This must run before limitKind is computed, because the when below reads isMoexCurrency.
        isMoexCurrency = marketInstrumentService.checkCurrencyMOEX(classCode, instrument?.instrumentType)

        // A metals check comes first, then MOEX currency, and each falls back to the generic
        // setting when its own setting is empty; for example, an empty limitKindMtl on a metals
        // instrument yields toolsSettings.limitKind.
        limitKind = when {
            isMetalsInstrument() -> toolsSettings.limitKindMtl.ifEmpty { toolsSettings.limitKind }
            isMoexCurrency -> toolsSettings.limitKindCurMoex.ifEmpty { toolsSettings.limitKind }
            else -> toolsSettings.limitKind
        }

        negDealClasses = investAppInfoService.settings.classNegDealList

        scope2 = CoroutineScope(calculateContext)
    }

    override fun onCleared() {
        // scope2 is not tied to the base scope, so it has to be cancelled here on its own before
        // the base class clears.
        scope2.cancel()
        super.onCleared()
    }

    override fun onStart() {
        super.onStart()
        // The previous scope2 is cancelled first so a repeated onStart does not leave a second
        // TranResult collector running.
        scope2.cancel()
        scope2 = CoroutineScope(calculateContext + SupervisorJob())

        when(orderType){
            OrderType.ORDER -> {
                // Only the order with the number in lastUpdateTime is taken. Updates without a match
                // are skipped, so the last shown order stays in place.
                serviceFlow.onBehaviour(OSOrders::class)?.let {
                    // Each branch subscribes only when serviceFlow returns a behaviour for that
                    // notifier; otherwise no order updates arrive for the screen.
                    @Suppress("UNCHECKED_CAST")
                    BookOrderFlow(OrdersFlow(it) as Flow<List<Order>>, this)
                        .onEach { item -> OrderUpdateHandler(this)(item) }.collect(scope)
                }
            }
            OrderType.STOP_ORDER -> {
                serviceFlow.onBehaviour(OSStopOrders::class)?.let {
                    // Stop orders are matched by their number and go straight to handleStopOrder,
                    // without a separate handler object.
                    StopOrderNumberFlow(StopOrdersFlow(it), this).onEach { item -> handleStopOrder(item) }.collect(scope)
                }
            }
            OrderType.POS_ORDER -> {
                serviceFlow.onBehaviour(OSPOSOrders::class)?.let {
                    @Suppress("UNCHECKED_CAST")
                    BookPosOrderFlow(PosOrdersFlow(it) as Flow<List<POSOrder>>, this)
                        .onEach { item -> handlePosOrder(item) }.collect(scope)
                }
            }
            OrderType.NEG_DEAL_ORDER -> {
                serviceFlow.onBehaviour(OSNegDealOrders::class)?.let {
                    @Suppress("UNCHECKED_CAST")
                    BookNegDealFlow(NegDealOrdersFlow(it) as Flow<List<NegDealOrder>>, this)
                        .onEach { item -> handleNegDealOrder(item) }.collect(scope)
                }
            }
        }

        // Обрабатываем результаты запроса расчета коммиссии
        serverFlow.onPublish(CalcCommissionResult::class)?.let {
            // The filter relies on commissionRequestId being set by requestCommission before the
            // reply arrives.
            it.onNewState()?.let { flow ->
                flow.filter { result ->
                    result.requestID == commissionRequestId
                }.onEach { result ->
                    CommissionHandler(this)(result)
                }.collect(scope)
            }
        }

        // Отработка удаление заявки на рынке
        serverFlow.onPublish(KillOrderResult::class)?.let {
            it.onNewState()?.let { flow ->
                flow.onEach { result -> KillOrderHandler(this)(result) }.collect(scope)
            }
        }
        // Отработка удаление стоп заявки на рынке
        serverFlow.onPublish(KillStopOrderResult::class)?.let {
            it.onNewState()?.let { flow ->
                flow.onEach { result -> KillStopOrderHandler(this)(result) }.collect(scope)
            }
        }
        serverFlow.onPublish(KillNegDealResult::class)?.let {
            it.onNewState()?.let { flow ->
                flow.onEach { result -> KillNegDealHandler(this)(result) }.collect(scope)
            }
        }
        serverFlow.onPublish(PosOrderKillerResult::class)?.let {
            it.onNewState()?.let { flow ->
                flow.onEach { result -> PosOrderKillerHandler(this)(result) }.collect(scope)
            }
        }

        // Collected on scope2, which survives the cancel of scope by the kill handlers. scope2 is
        // itself cancelled by onStop and the next onStart.
        serverFlow.onPublish(TranResult::class)?.let {
            it.onNewState()?.let { flow ->
                flow.onEach { result -> handleTranResult(result) }.collect(scope2)
            }
        }

        // A null trade-access value is treated as disabled, because only an exact true is passed
        // on as enabled.
        serviceFlow.onPublish(TASTradeAccess::class)?.let {
            TradeAccessFlow(it).onEach { enabled -> handleEnabled(enabled == true) }.collect(scope)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only scope2 is cancelled here; the base scope is left to the base class.
        scope2.cancel()
    }

    companion object {
        /**
         * Values are read from the LiveData that matches orderType, and nothing is sent when the
         * guard below fails.
         */
        fun requestCommission(model: OrderDetailsViewModel) {

            var priceCommission: Long? = null
            var quantityCommission = 0
            var ccodeCommission = ""
            var scodeCommission = ""
            var ucodeCommission = ""
            var sell: String

            if (model.orderType == OrderType.NEG_DEAL_ORDER) {
                val negDealOrder = model.negDealOrder.getValue()

                priceCommission = negDealOrder?.price
                quantityCommission = negDealOrder?.qty?.toInt() ?: 0
                ccodeCommission = negDealOrder?.ccode ?: ""
                scodeCommission = negDealOrder?.scode ?: ""
                ucodeCommission = negDealOrder?.ucode ?: ""
                // Elvis binds tighter than !=, so this means (sell ?: 1) != 0. A sell of 0 gives
                // "B", while any other value, or a missing order, gives "S".
                sell =
                    if (negDealOrder?.sell?: 1 != 0 ) "S"
                    else "B"
            } else {
                if (model.orderType == OrderType.ORDER) {
                    val order = model.order.getValue()

                    priceCommission = order?.price

                    quantityCommission = order?.qty?.toInt() ?: 0
                    ccodeCommission = order?.ccode ?: ""
                    scodeCommission = order?.scode ?: ""
                    ucodeCommission = order?.ucode ?: ""
                    sell =
                        if (order?.sell?: 1 != 0 ) "S"
                        else "B"
                } else {
                    val stopOrder = model.stopOrder.getValue()

                    priceCommission = if (stopOrder != null) {
                        // A market stop order is priced by its own price, and any other stop order
                        // is priced by its condition price.
                        if (stopOrder.isMarketStopOrder()) stopOrder.price else stopOrder.condPrice
                    } else 0L

                    // Для прочих типов заявок коды не заполняются, количество равно 1
                    if (model.orderType == OrderType.STOP_ORDER) {
                        quantityCommission = stopOrder?.qty?.toInt() ?: 0
                        ccodeCommission = stopOrder?.ccode ?: ""
                        scodeCommission = stopOrder?.scode ?: ""
                        ucodeCommission = stopOrder?.ucode ?: ""
                    } else {
                        quantityCommission = 1
                    }
                    // Here the side comes from condition2 rather than a sell field: 0 gives "B",
                    // and anything else, including a null stop order, gives "S".
                    sell =
                        if (stopOrder?.condition2 == 0 ) "B"
                        else "S"
                }
            }

            // A request goes out only if a price was found and, for neg deal, plain and stop
            // orders, the corresponding LiveData currently holds an order.
            if (priceCommission != null &&
                (model.orderType != OrderType.NEG_DEAL_ORDER || model.negDealOrder.getValue() != null) &&
                (model.orderType != OrderType.ORDER || model.order.getValue() != null) &&
                (model.orderType != OrderType.STOP_ORDER || model.stopOrder.getValue() != null)
            ) {

                // The security's scale is used when it is known, and 2 otherwise.
                val scale = if (model.instrument?.secModel?.sec?.scale != null) model.instrument?.secModel?.sec?.scale!! else 2
                var priceN =  priceCommission.applyScale(scale)

                var firmID = model.instrument?.secModel?.classModel?.tradeClass?.firmID ?: ""

                // For placement instruments, the offering price replaces the scaled order price
                // when the idea provides one.
                if (model.instrument?.instrumentType == MarketInstrumentType.Placement) {
                    priceN = model.instrument?.idea?.offeringPrice?.toDouble() ?: priceN
                }

                val calcCommission = AskCalcCommission(
                    priceN,
                    quantityCommission,
                    firmID,
                    0,
                    ccodeCommission,
                    scodeCommission,
                    ucodeCommission,
                    sell
                )

                // A currency that is not traded on MOEX always uses limit kind 1. Any other
                // instrument uses the parsed limitKind, and toInt throws if that setting is not
                // numeric.
                calcCommission.limitKind = (
                    if (model.isCurrencyInstrument() && !model.isMoexCurrency) 1
                    else model.limitKind.toInt()
                )
                model.commissionRequestId = model.transport.send(calcCommission) ?: -1L
            }
        }

        fun cancelScopeIfActive(model: OrderDetailsViewModel){
            // The scope is cancelled when its Job is active or when it has no Job at all, and an
            // already cancelled scope is left alone.
            if (model.scope.coroutineContext[Job]?.isActive ?: true) {
                model.scope.cancel()
            }
        }
    }

    /**
     * Nothing is sent when the LiveData for the current orderType is empty. Outcomes arrive
     * through the kill result subscriptions set up in onStart.
     */
    fun killOrder(){
        when(orderType){
            OrderType.ORDER ->{
                order.getValue()?.let{
                    // Plain and neg deal orders are identified by their number as text plus class
                    // code.
                    transport.send(
                        OrderKiller(
                            it.number.toString(),
                            it.ccode
                        )
                    )
                }
            }
            OrderType.STOP_ORDER ->{
                stopOrder.getValue()?.let {
                    // A stop order passes its number unchanged rather than as a string.
                    transport.send(
                        StopOrderKiller(
                            it.number, it.ccode
                        )
                    )
                }
            }
            OrderType.POS_ORDER -> {
                posOrder.getValue()?.let{
                    // POS orders are identified by dataId rather than by an order number.
                    transport.send(
                        PosOrderKiller(
                            it.dataId,
                        it.ccode)
                    )
                }
            }
            OrderType.NEG_DEAL_ORDER -> {
                negDealOrder.getValue()?.let{
                    transport.send(
                        NegDealKiller(
                            it.number.toString(),
                            it.ccode)
                    )
                }
            }
        }
    }

    /**
     * This is an exact membership test of the class code against the list from the app settings.
     */
    fun isRepoCkKsuClass(ccode: String): Boolean {
        return investAppInfoService.settings.classRepoCkKsuList.contains(ccode)
    }
}

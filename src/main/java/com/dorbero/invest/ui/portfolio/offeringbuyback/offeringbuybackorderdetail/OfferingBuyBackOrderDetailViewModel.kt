/*
 * Backs a detail screen for one offering buyback order. It finds the order by number, asks for a
 * commission estimate and hands the result to the generator, whose item list is mirrored into
 * paramsFlow. onStart replaces the serverJob and generatorJob scopes and subscribes to offering
 * events, cancel results, transaction results, order updates and trade access; onStop cancels
 * those two scopes. A cancel starts in killOrder, which sets killRequested. The
 * PosOrderKillerResult handler then records the request id, and the TranResult handler matches
 * that id, publishes the outcome on statusFlow and cancels scope.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.PosOrderKillerResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.PosOrderKiller
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.commissionhelpers.CommissionHelper
import com.dorbero.invest.di.services.notifier.TASTradeAccess
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail.OfferingBuyBackOrderDetailGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail.OfferingBuyBackOrderDetailParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.DecimalConverter
import unnamed.MarketService

class OfferingBuyBackOrderDetailViewModel(
    val offeringClassCode: String,
    private val secCode: String,
    private val orderNumber: Long,
    private val accountService: IAccountService,
    private val tradeSettingsService: ITradeSettingsService,
    private val investAppInfoService: IInvestAppInfoService,
    val tradeAccessService: ITradeAccessService,
    val marketService: MarketService,
    val appSettingsService: IAppSettingsService,
    val offeringBuyBackOrderDetailGenerator: OfferingBuyBackOrderDetailGenerator,
    private val commissionHelper: CommissionHelper,
    private val orderService: IOrderService,
    private val transportService: IBaseTransport,
    private val serviceFlow: ServiceFlow,
    private val serverFlow: ServerFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    var screenState: OfferingBuyBackOrderDetailScreenState =
        OfferingBuyBackOrderDetailScreenState.Default

    /**
     * Holds the generator's latest item list and stays empty until the generator first emits.
     */
    val paramsFlow: MutableStateFlow<List<OfferingBuyBackItem>> =
        MutableStateFlow(emptyList())
    /**
     * Stays null until a TranResult matching lastRequestId arrives, then holds whether its status
     * equals 3. Because it is a StateFlow, re-emitting an equal value does not notify collectors
     * again.
     */
    val statusFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    /**
     * Stays null until a TASTradeAccess event tagged with this class's name arrives.
     */
    val tradeAccessFlow = MutableStateFlow<Boolean?>(null)

    /**
     * These two hold back an outcome when the order cannot be found as its TranResult is handled;
     * the next POSOrder update emits it.
     */
    private var orderFilled = false
    private var orderMissing = false
    /**
     * Only a TranResult with this request number is handled; it is set from an accepted cancel
     * result.
     */
    private var lastRequestId = 0
    /**
     * Set by killOrder and cleared by the first zero result code, so only one cancel result is
     * accepted per request.
     */
    private var killRequested = false
    /**
     * Once a cancel succeeds, onCleared removes the order from the order service.
     */
    private var removeAfterResult = false

    /**
     * Both scopes are replaced in onStart by scopes with a SupervisorJob, so one failing collector
     * does not cancel its siblings.
     */
    private var serverJob: CoroutineScope = CoroutineScope(calculateContext)
    private var generatorJob: CoroutineScope = CoroutineScope(calculateContext)

    override fun onCleared() {
        if (removeAfterResult) orderService.removePosOrder(orderNumber)
        serverJob.cancel()
        generatorJob.cancel()
        super.onCleared()
    }

    override fun onStart() {
        super.onStart()
        // The old scope is cancelled before a new one is made, so a restart does not leave two
        // collectors feeding paramsFlow.
        generatorJob.cancel()
        generatorJob = CoroutineScope(calculateContext + SupervisorJob())
        offeringBuyBackOrderDetailGenerator.itemsHolder.onEach { paramsFlow.tryEmit(it) }.collect(generatorJob)

        val offeringEvents = serviceFlow.onPublish(TSSNegPublicOfferingEvent::class)
        if (offeringEvents != null) {
            // Each offering event rebuilds the params. The collector runs in scope, not serverJob,
            // so onStop does not cancel it.
            offeringEvents.onEach { loadInitialParams() }.collect(scope)
        }

        serverJob.cancel()
        serverJob = CoroutineScope(calculateContext + SupervisorJob())

        val killerResults = serverFlow.onPublish(PosOrderKillerResult::class)
        if (killerResults != null) {
            val newKillerResults = killerResults.onNewState()
            if (newKillerResults != null) {
                newKillerResults.onEach {
                    // A zero result code after this screen sent its cancel is taken as a
                    // successful cancel of this order. The order is removed and `scope` is
                    // cancelled once the matching `TranResult` has been handled.
                    if (it.resultCode == 0 && killRequested) {
                        killRequested = false
                        removeAfterResult = true
                        lastRequestId = it.request
                    }
                }.collect(scope)
            }
        }

        val tranResults = serverFlow.onPublish(TranResult::class)
        if (tranResults != null) {
            val newTranResults = tranResults.onNewState()
            if (newTranResults != null) {
                // Only the last TranResult in a burst reaches the handler; one is handled once 300
                // ms pass with no newer result.
                newTranResults.debounce(300L).onEach {
                    if (it.request == lastRequestId) {
                        val order = findOrder()
                        // An order with status 3 gives true; any other status gives false.
                        val executed = it.status == 3
                        if (order != null) {
                            statusFlow.tryEmit(executed)
                        } else {
                            // the result is reported once the order list has been updated
                            orderMissing = true
                            orderFilled = executed
                        }
                        // The order itself is removed in onCleared: the screen still reads it
                        // (findOrder) when it handles the status, e.g. to open the new order.
                        if (removeAfterResult && scope.isActive) {
                            // Cancelling scope also stops the order-update, trade-access and
                            // offering-event collectors started in onStart.
                            scope.cancel()
                        }
                    }
                }.collect(serverJob)
            }
        }

        val orders = serverFlow.onPublish(POSOrder::class)
        if (orders != null) {
            val newOrders = orders.onNewState()
            if (newOrders != null) {
                // Every order update re-emits the held-back outcome while orderMissing is set; the
                // flag is never reset.
                newOrders.onEach { if (orderMissing) statusFlow.tryEmit(orderFilled) }.collect(scope)
            }
        }

        val tradeAccess = serviceFlow.onPublish(
            TASTradeAccess::class
        )
        if (tradeAccess != null) {
            // Only events carrying this class's name as the tag are passed on.
            tradeAccess.filter { it.tag == "OfferingBuyBackOrderDetailViewModel" }
                .map { it.value }
                .onEach { tradeAccessFlow.tryEmit(it) }
                .collect(scope)
        }
        loadInitialParams()
    }

    override fun onStop() {
        super.onStop()
        serverJob.cancel()
        generatorJob.cancel()
    }

    fun killOrder() {
        // If the order is not in the order service, nothing is sent and killRequested stays
        // unchanged.
        val order = findOrder() ?: return

        val killer = PosOrderKiller(
            order.dataId,
            order.ccode
        )
        // The flag is set before sending, so it is already in place when the reply is handled.
        killRequested = true
        transportService.send(killer)
    }

    fun resolveSecModel(): SecModel? =
        offeringBuyBackOrderDetailGenerator.buyBackOfferingSecModelResolver.resolveFromSecCode(offeringClassCode, secCode)

    /**
     * Looks the order up by the number given to the constructor, so it returns null once the order
     * has been removed.
     */
    fun findOrder(): POSOrder? =
        orderService.getOrderByNumber(orderNumber, POSOrder::class) as POSOrder?

    private fun loadInitialParams() {
        // Without a resolved security nothing is built, and paramsFlow keeps its previous items.
        val secModel = this.resolveSecModel() ?: return
        val flow: Flow<OfferingBuyBackOrderDetailParams>? = run {
            val order = findOrder()
            if (order != null) {
                val secModel1 = resolveSecModel()
                if (secModel1 != null) {
                    val accountName = accountService.getAccountName(order.ucode)
                    val userCode = order.ucode
                    // The order volume is rounded to 2 decimals; the received amount and the
                    // displayed volume both use this value.
                    val volume = DecimalConverter.round(order.volume, 2)
                    val scale = secModel1.sec.scale
                    val classCode = secModel1.classCode
                    val priceScale = secModel1.sec.scale
                    // The commission is estimated at the configured buyback price rounded to the
                    // security's scale, not at the order's own price.
                    val buyBackPrice = tradeSettingsService.getPOSBuyBackPrice(secModel1.csCode)
                    // limit kind 1 is used when the setting is not a number
                    val limitKind = investAppInfoService.settings.limitKind.toIntOrNull() ?: 1
                    val request = AskCalcCommission(
                        DecimalConverter.round(buyBackPrice, priceScale),
                        order.qty.toInt(),
                        order.firm,
                        0,
                        classCode,
                        secCode,
                        order.ucode,
                        "S"
                    )
                    request.limitKind = limitKind
                    // If askCommission returns null, flow is null and nothing is collected.
                    commissionHelper.askCommission(request)
                        ?.map { it.commission to it.currency.toCurrencySymbol() }
                        ?.map { (commission, currency) ->
                            OfferingBuyBackOrderDetailParams(
                                accountName,
                                userCode,
                                order.qty.toString(),
                                DecimalConverter.format(DecimalConverter.convert(order.price, scale), scale, false),
                                DecimalConverter.format(volume - commission, 2, false),
                                DecimalConverter.format(commission, 2, false) + " " + currency.toCurrencySymbol(),
                                volume = DecimalConverter.format(volume, 2, false),
                                status = order.state
                            )
                        }
                } else null
            } else null
        }
        // Each params value makes the generator rebuild its items, and those items reach
        // paramsFlow through generatorJob. cancellable stops the collection as soon as scope is
        // cancelled.
        flow?.onEach { offeringBuyBackOrderDetailGenerator.buildItems(secModel, it) }
            ?.cancellable()
            ?.collect(scope)
    }

    /**
     * Maps a currency name to its CurrencyType symbol. A code that matches no entry name is
     * returned unchanged, so an unknown code is shown as it is.
     */
    private fun String.toCurrencySymbol(): String =
        CurrencyType.entries.find { it.name == this }?.symbol ?: this
}

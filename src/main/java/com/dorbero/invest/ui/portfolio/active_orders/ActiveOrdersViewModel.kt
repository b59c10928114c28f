/*
 * Turns the stream of all base orders into the list of active orders and publishes it through
 * LiveData. onStart subscribes to the OSAllOrders behaviour, keeps only the orders that pass a
 * check for their kind, and passes the result to onDataUpdated. It then calls
 * orderService.fireBaseOrders, after the collection has been set up in scope. allowedUcodes and
 * clientCodes are read again on every emission, so a change to them takes effect from the next
 * emission and does not alter a list already posted.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.dorbero.invest.di.services.notifier.OSAllOrders
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

open class ActiveOrdersViewModel(
    private val orderService: IOrderService,
    private val investAppInfoService: IInvestAppInfoService,
    val marketInstrumentService: IMarketInstrumentService,
    private val serviceFlow: ServiceFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    /**
     * An order passes only if its ucode is in this list, so the empty default lets no Order,
     * StopOrder, NegDealOrder or POSOrder through.
     */
    var allowedUcodes = listOf<String>()
    var clientCodes: ClientCodes? = null
    val activeOrders = MutableLiveData<List<BaseOrderWithInstrument>>()

    /**
     * This is read once at construction, so later changes to the settings do not change which
     * classes count as negotiated deals.
     */
    private val negDealClasses = investAppInfoService.settings.classNegDealList

    override fun onStart() {
        super.onStart()
        // If onBehaviour returns null, the safe-call chain skips the mapping and the collection,
        // but fireBaseOrders below still runs.
        val flowOrdersMirror = serviceFlow.onBehaviour(OSAllOrders::class)
        flowOrdersMirror
            ?.map { it.value }
            ?.map { baseOrders ->
                baseOrders.filter {
                    when (val order = it.baseOrder) {
                        is Order -> {
                            // Only status 1 passes; if getInstrument returns null the filter is
                            // left unchanged, otherwise the instrument must be non-isMbk and
                            // valid.
                            var filter = order.status == 1 && allowedUcodes.contains(order.ucode)
                            marketInstrumentService.getInstrument(order.ccode, order.scode)?.also { instrument ->
                                filter = filter && !instrument.isMbk && instrument.isInstrumentValid()
                            }
                            filter
                        }
                        is StopOrder -> {
                            var filter = order.status == 1 && allowedUcodes.contains(order.ucode)
                            marketInstrumentService.getInstrument(order.ccode, order.scode)?.also { instrument ->
                                filter = filter && !instrument.isMbk && instrument.isInstrumentValid()
                            }
                            filter
                        }
                        is NegDealOrder -> {
                            var filter = order.status == 1 &&
                                    allowedUcodes.contains(order.ucode) &&
                                    negDealClasses.contains(order.ccode)
                            // Without a selected client code no negotiated deal order passes
                            filter = filter && clientCodes?.let { clientCodes ->
                                if (clientCodes == ClientCodes.IIS) {
                                    investAppInfoService.isIIS(order.templ, firmId = order.firm, ucode = order.ucode)
                                } else {
                                    !investAppInfoService.isIIS(order.templ, firmId = order.firm, ucode = order.ucode)
                                }
                            } ?: false
                            marketInstrumentService.getInstrument(order.ccode, order.scode)?.also { instrument ->
                                filter = filter && !instrument.isMbk && instrument.isInstrumentValid()
                            }
                            filter
                        }
                        is POSOrder -> {
                            // Unlike the other three kinds, a POSOrder has no status check, so
                            // only its ucode and instrument decide.
                            var filter = allowedUcodes.contains(order.ucode)
                            marketInstrumentService.getInstrument(order.ccode, order.scode)?.also { instrument ->
                                filter = filter && !instrument.isMbk && instrument.isInstrumentValid()
                            }
                            filter
                        }
                        else -> {
                            // Base orders of any other type pass with no check at all.
                            true
                        }

                    }
                }
            }
            ?.onEach { orders ->
                onDataUpdated(orders)
            }?.collect(scope)
        orderService.fireBaseOrders()
    }

    open fun onDataUpdated(data: List<BaseOrderWithInstrument>) {
        // postValue can be called from a non-main thread; if several posts arrive before the main
        // thread runs, observers receive only the latest list. The method is open so a subclass
        // can override it.
        activeOrders.postValue(data)
    }
}

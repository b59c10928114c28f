package com.dorbero.invest.ui.portfolio.active_orders.search

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersViewModel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Search variant of the active orders screen that republishes every order list update into
 * ordersLiveData.
 */
class ActiveOrdersSearchViewModel(
    orderService: IOrderService,
    investAppInfoService: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    serviceFlow: ServiceFlow,
    bitmapStorage: BitmapStorage,
    ccs: ICoroutineContextService,
) : ActiveOrdersViewModel(
    orderService,
    investAppInfoService,
    marketInstrumentService,
    serviceFlow,
    bitmapStorage,
    ccs
) {
    val ordersLiveData = MutableLiveData<List<*>>()
    /**
     * Conflated: if several lists arrive before the collector runs, only the newest reaches
     * ordersLiveData.
     */
    private val ordersChannel = ConflatedBroadcastChannel<List<OrdersItem>>()

    init {
        // Runs until the channel is closed, copying each received list into the LiveData.
        scope.launch {
            ordersChannel.consumeEach { listItems ->
                ordersLiveData.value = listItems
            }
        }
    }

    override fun onDataUpdated(data: List<OrdersItem>) {
        super.onDataUpdated(data)
        // The conflated channel replaces any pending list instead of queueing it, so sending never
        // suspends.
        ordersChannel.trySend(data).isFailure
    }
}

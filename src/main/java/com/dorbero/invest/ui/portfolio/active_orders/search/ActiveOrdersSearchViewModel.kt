/*
 * Feeds the order search screen with the same order lists that the parent order view model
 * receives, exposing them as LiveData for the UI. Each list passed to onDataUpdated goes into a
 * conflated channel. book() starts a coroutine that subscribes to that channel and posts every
 * list it gets to ordersLiveData. Because the channel keeps its latest value, a list that arrives
 * before book() runs is still delivered once the subscription opens.
 */
package com.dorbero.invest.ui.portfolio.active_orders.search

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.dorbero.invest.di.services.BitmapStorage
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersViewModel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class ActiveOrdersSearchViewModel(
    orderService: IOrderService,
    investAppInfoService: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    serviceFlow: ServiceFlow,
    val imageConverter: BitmapStorage,
    ccs: ICoroutineContextService,
) : ActiveOrdersViewModel(
    orderService,
    investAppInfoService,
    marketInstrumentService,
    serviceFlow,
    ccs
) {
    /**
     * Declared with element type Any, but the only lists posted to it are lists of
     * BaseOrderWithInstrument from the channel.
     */
    val ordersLiveData = MutableLiveData<List<Any>>()
    /**
     * Keeps only the newest list: a send replaces any value not yet read, and a new subscription
     * first receives the current value.
     */
    private val ordersChannel = ConflatedBroadcastChannel<List<BaseOrderWithInstrument>>()

    override fun book() {
        // Runs until the scope ends, copying each received list into the LiveData.
        scope.launch {
            ordersChannel.openSubscription().consumeEach { listItems ->
                ordersLiveData.postValue(listItems)
            }
        }
    }

    /**
     * Whether the order's instrument is known, so its details can open.
     */
    fun isInstrumentAvailable(ccode: String, scode: String): Boolean =
        marketInstrumentService.getInstrument(ccode, scode) != null ||
            marketInstrumentService.getMarketInstrument(ccode, scode) != null

    /**
     * The parent handling runs first, and then the same list is offered to the channel, replacing
     * any older unread list.
     */
    override fun onDataUpdated(data: List<BaseOrderWithInstrument>) {
        super.onDataUpdated(data)
        ordersChannel.trySend(data).isFailure
    }
}

/*
 * Unwraps each OSStopOrders event into its StopOrder list and passes it on.
 * StopOrderNumberCollector then searches these lists.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.dorbero.invest.di.services.notifier.OSStopOrders
import kotlinx.coroutines.flow.FlowCollector

class StopOrdersCollector<T>(private val downstream: FlowCollector<List<StopOrder>>) :
    FlowCollector<OSStopOrders> {

    override suspend fun emit(value: OSStopOrders) =
        downstream.emit(value.value)
}

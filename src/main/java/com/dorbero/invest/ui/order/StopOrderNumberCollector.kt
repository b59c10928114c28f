/*
 * From each stop-order list, forwards only the first order whose number equals the view model's
 * lastUpdateTime.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import kotlinx.coroutines.flow.FlowCollector

class StopOrderNumberCollector<T>(
    private val downstream: FlowCollector<StopOrder>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<List<StopOrder>> {

    override suspend fun emit(value: List<StopOrder>) {

        // lastUpdateTime is read again for every list, so a changed value applies from the next
        // emission on.
        val stopOrder = value.firstOrNull {
            it.number == viewModel.lastUpdateTime
        }

        // An empty list or no match emits nothing, so downstream sees only matching orders.
        stopOrder?.let {
            downstream.emit(stopOrder)
        }
    }
}

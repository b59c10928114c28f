/*
 * Picks from each POSOrder list the first entry whose number equals viewModel.lastUpdateTime,
 * checked again for every list, and emits it; an empty list or no match forwards nothing.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import kotlinx.coroutines.flow.FlowCollector

class BookPosOrderCollector(
    private val downstream: FlowCollector<POSOrder>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<List<POSOrder>> {

    override suspend fun emit(value: List<POSOrder>) {
         value.firstOrNull { it.number == viewModel.lastUpdateTime }
            ?.let { downstream.emit(it) }
    }
}

/*
 * For each emitted Order list, forwards only the first order whose number equals
 * viewModel.lastUpdateTime at that moment; lists without a match, empty ones included, produce no
 * emission.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import kotlinx.coroutines.flow.FlowCollector

class BookOrderCollector(
    private val downstream: FlowCollector<Order>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<List<Order>> {

    override suspend fun emit(value: List<Order>) {
         value.firstOrNull { it.number == viewModel.lastUpdateTime }
            ?.let { downstream.emit(it) }
    }
}

/*
 * Narrows each emitted list of neg deals to the first NegDealOrder whose number equals
 * viewModel.lastUpdateTime, read anew per list; an empty list or no match emits nothing
 * downstream.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import kotlinx.coroutines.flow.FlowCollector

class BookNegDealCollector(
    private val downstream: FlowCollector<NegDealOrder>,
    private val viewModel: OrderDetailsViewModel
) : FlowCollector<List<NegDealOrder>> {

    override suspend fun emit(value: List<NegDealOrder>) {
         value.firstOrNull { it.number == viewModel.lastUpdateTime }
            ?.let { downstream.emit(it) }
    }
}

/*
 * Turns a flow of NegDealOrder lists into single orders: each collect call starts its own upstream
 * collection through a BookNegDealCollector, so at most one order per list arrives.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookNegDealFlow(
    private val upstream: Flow<List<NegDealOrder>>,
    private val viewModel: OrderDetailsViewModel
) : Flow<NegDealOrder> {

    override suspend fun collect(collector: FlowCollector<NegDealOrder>) {
        upstream.collect(
            BookNegDealCollector(collector, viewModel)
        )
    }
}

/*
 * Converts a flow of POSOrder lists into a flow of single POSOrder values; each collect subscribes
 * to upstream anew through a BookPosOrderCollector bound to this view model.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookPosOrderFlow(
    private val upstream: Flow<List<POSOrder>>,
    private val viewModel: OrderDetailsViewModel
) : Flow<POSOrder> {

    override suspend fun collect(collector: FlowCollector<POSOrder>) {
        upstream.collect(
            BookPosOrderCollector(collector, viewModel)
        )
    }
}

/*
 * Wraps the upstream Order-list flow so every collect runs it through a BookOrderCollector,
 * yielding at most one matching Order per emitted list to the caller.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookOrderFlow(
    private val upstream: Flow<List<Order>>,
    private val viewModel: OrderDetailsViewModel,
) : Flow<Order> {

    override suspend fun collect(collector: FlowCollector<Order>) {
        upstream.collect(
            BookOrderCollector(collector, viewModel)
        )
    }
}

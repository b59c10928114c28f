package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow-транзит, выдающий из списков стоп-заявок заявку с номером из [viewModel].
 *
 * @param viewModel ViewModel со значением номера стоп-заявки.
 */
class StopOrderNumberFlow(
    source: StopOrdersFlow,
    private val viewModel: OrderDetailsViewModel
) : Flow<StopOrder> {

    /**
     * Typed as a list flow, so only the lists the stop order source emits are seen.
     */
    private val source: Flow<List<StopOrder>> = source

    /**
     * Each incoming list produces at most one stop order downstream, and some lists produce none.
     */
    override suspend fun collect(downstream: FlowCollector<StopOrder>) =
        source.collect(StopOrderNumberCollector<List<StopOrder>>(downstream, viewModel))
}

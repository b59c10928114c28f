/*
 * An emitted CoroutineScope, which is not read, triggers the same reload: the force-filtered neg
 * trades are grouped by client and set into negTradesLive.
 */
package com.dorbero.invest.ui.instrument

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class NegTradesCollector(private val viewModel: InstrumentViewModel) :
    FlowCollector<CoroutineScope> {
    override suspend fun emit(value: CoroutineScope) {
        viewModel.negTradesLive.value = viewModel.groupNegTradesByClient(
            viewModel.repoOpenTradeService.getForceFilteredNegTrades().toList()
        )
    }
}

/*
 * On each neg-trade update event, reloads the force-filtered neg trades, groups them by client
 * through the view model and sets negTradesLive.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.ROTSNegTradeUpdateEvent
import kotlinx.coroutines.flow.FlowCollector

class NegTradeUpdateCollector(private val viewModel: InstrumentViewModel) :
    FlowCollector<ROTSNegTradeUpdateEvent> {
    override suspend fun emit(value: ROTSNegTradeUpdateEvent) {
        viewModel.negTradesLive.value = viewModel.groupNegTradesByClient(
            viewModel.repoOpenTradeService.getForceFilteredNegTrades().toList()
        )
    }
}

/*
 * Exposes trade access notifications as a flow of booleans, and each collect call collects the
 * source through a new unwrapping collector.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.TASTradeAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TradeAccessFlow(
    private val source: Flow<TASTradeAccess>
) : Flow<Boolean>{
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TradeAccessCollector(collector))
    }
}

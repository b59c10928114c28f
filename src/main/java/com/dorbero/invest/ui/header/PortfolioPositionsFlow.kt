/*
 * Exposes portfolio position messages as a flow of raw lists by collecting the source through a
 * PortfolioPositionsCollector, which unwraps each message's value.
 */
package com.dorbero.invest.ui.header

import com.dorbero.invest.di.services.notifier.ASPortfolioPositions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PortfolioPositionsFlow(
    private val source: Flow<ASPortfolioPositions>,
) : Flow<List<*>> {
    override suspend fun collect(collector: FlowCollector<List<*>>) {
        source.collect(
            collector = PortfolioPositionsCollector(
                downstream = collector
            )
        )
    }
}

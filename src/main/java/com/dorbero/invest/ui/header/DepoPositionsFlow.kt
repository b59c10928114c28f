/*
 * Wraps a flow of depo position messages. Each collection sends every message through a
 * DepoPositionsCollector bound to the view model, so collectors receive lists of formatted
 * positions.
 */
package com.dorbero.invest.ui.header

import com.dorbero.invest.di.services.notifier.ASDepoPositions
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DepoPositionsFlow(
    private val source: Flow<ASDepoPositions>,
    private val viewModel: HeaderViewModel,
) : Flow<List<DepoPosition>> {
    override suspend fun collect(collector: FlowCollector<List<DepoPosition>>) {
        source.collect(
            collector = DepoPositionsCollector(
                downstream = collector,
                viewModel = viewModel
            )
        )
    }
}

package com.dorbero.invest.ui.neworder.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CurDataChange

class CurDataFilterFlow(
    private val source: Flow<*>,
    private val viewModel: BaseNewOrderItemViewModel
) : Flow<CurDataChange> {
    override suspend fun collect(collector: FlowCollector<CurDataChange>) {
        // Each collection gets its own filter, which reads the instrument at emission time.
        source.collect(CurDataFilterCollector(collector, viewModel))
    }
}

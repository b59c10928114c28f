package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookMappedFlow(
    private val source: Flow<*>
) : Flow<BuySell> {
    override suspend fun collect(collector: FlowCollector<BuySell>) {
        // Routes each item of the untyped source through BookMapCollector to produce BuySell
        // values.
        source.collect(BookMapCollector(collector))
    }
}

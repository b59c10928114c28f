package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookMappedFlow(
    private val source: Flow<*>
) : Flow<BuySell> {
    override suspend fun collect(collector: FlowCollector<BuySell>) {
        // Each item of the untyped source is passed on as a BuySell.
        source.collect { collector.emit(it as BuySell) }
    }
}

/*
 * Filters an upstream flow: each collect wraps the downstream collector so that only BuySell
 * values matching the view model's ccode and scode, with a null secType, are passed on.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookBuySellFilter(
    private val upstream: Flow<Any?>,
    private val viewModel: BaseNewOrderItemViewModel,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(Collector(collector, viewModel))
    }

    private class Collector<T>(
        private val downstream: FlowCollector<T>,
        private val viewModel: BaseNewOrderItemViewModel,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Any other value type throws ClassCastException and ends collection; the cast also
            // smart-casts value for the check below.
            value as BuySell
            // The codes are read on every value, so changes to the view model apply without
            // collecting again.
            if (value.cn == viewModel.ccode && value.sn == viewModel.scode && value.secType == null) {
                downstream.emit(value)
            }
        }
    }
}

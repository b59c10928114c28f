/*
 * Passes on from an upstream flow only the CalcCommissionResult whose requestID equals the view
 * model's commissionRequestId; every other result is dropped.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookCommissionFilter(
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
            // The id is read at each emission, so once commissionRequestId changes, replies
            // carrying the earlier id are dropped; a non-CalcCommissionResult value throws
            // ClassCastException.
            if ((value as CalcCommissionResult).requestID == viewModel.commissionRequestId) {
                downstream.emit(value)
            }
        }
    }
}

/*
 * Wraps an event flow so that each collector receives it through CurDataFilterCollector, which
 * keeps only offer and bid events for the view model's instrument.
 */
package com.dorbero.invest.ui.neworder.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BookEvent

class CurDataFilterFlow(
    private val source: Flow<BookEvent>,
    private val viewModel: BaseNewOrderItemViewModel
) : Flow<BookEvent> {
    override suspend fun collect(collector: FlowCollector<BookEvent>) {
        source.collect(CurDataFilterCollector(collector, viewModel))
    }
}

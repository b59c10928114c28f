/*
 * Wraps a book event flow so that each collect call runs the source through a new filtering
 * collector tied to the view model.
 */
package com.dorbero.invest.ui.instrument

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BookEvent

class BookFilterFlow(
    private val source: Flow<BookEvent>,
    private val viewModel: InstrumentViewModel
) : Flow<BookEvent> {
    override suspend fun collect(collector: FlowCollector<BookEvent>) {
        source.collect(BookFilterCollector(collector, viewModel))
    }
}

/*
 * Passes on only the book events whose combined code matches the view model's current instrument,
 * looking that instrument up again for every event so that a change applies from the next event.
 */
package com.dorbero.invest.ui.instrument

import unnamed.BookEvent
import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.coroutines.flow.FlowCollector

class BookFilterCollector(
    private val downstream: FlowCollector<BookEvent>,
    private val viewModel: InstrumentViewModel
) : FlowCollector<BookEvent> {
    override suspend fun emit(value: BookEvent) {
        // Match against the linked instrument's codes when one is set, else the instrument's own
        val (ccode, scode) = viewModel.getInstrument()?.linkedInstrument?.run {
           ccode.orEmpty() to scode.orEmpty()
        } ?: (viewModel.getInstrument()?.ccode.orEmpty() to viewModel.getInstrument()?.scode.orEmpty())
        // A non-matching event is dropped and nothing is emitted for it; a matching one suspends
        // the source until downstream takes it.
        if (value.csCode == makeCSCode(ccode, scode)) downstream.emit(value)
    }
}

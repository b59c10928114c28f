/*
 * Each emitted DateTimeComponents only pushes Unit into graphStateLive, since its contents are not
 * read, so observers learn that the graph state changed.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import kotlinx.coroutines.flow.FlowCollector

class GraphStateCollector(private val viewModel: InstrumentViewModel) :
    FlowCollector<DateTimeComponents> {
    override suspend fun emit(value: DateTimeComponents) {
        viewModel.graphStateLive.value = Unit
    }
}

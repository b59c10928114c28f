/*
 * Copies each emitted Boolean straight into the view model's graphLive value.
 */
package com.dorbero.invest.ui.instrument

import kotlinx.coroutines.flow.FlowCollector

class GraphEnabledCollector(private val viewModel: InstrumentViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.graphLive.value = value
    }
}

package com.dorbero.invest.ui.portfolio.viewpager

import unnamed.BookEvent
import kotlinx.coroutines.flow.FlowCollector

class BookFilteredCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: PortfolioInnerPagerViewModel
) : FlowCollector<Any?> {
    // Passes on only events whose code matches one of the two codes tracked by the view model.
    override suspend fun emit(value: Any?) {
        // A null or non-BookEvent value makes the cast throw; both codes are reread per event.
        if ((value as BookEvent).csCode == viewModel.lastFirm || value.csCode == viewModel.lastCurrency) {
            downstream.emit(value)
        }
    }
}

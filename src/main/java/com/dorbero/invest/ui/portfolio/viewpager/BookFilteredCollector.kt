package com.dorbero.invest.ui.portfolio.viewpager

import unnamed.BookEvent
import unnamed.mc0

class BookFilteredCollector(
    private val downstream: mc0<Any?>,
    private val viewModel: PortfolioInnerPagerViewModel
) : mc0<Any?> {
    // Passes on only events whose code matches one of the two codes tracked by the view model.
    override suspend fun emit(value: Any?) {
        // A null or non-BookEvent value makes the cast throw; both codes are reread per event.
        if ((value as BookEvent).code == viewModel.lastFirm || value.code == viewModel.lastCurrency) {
            downstream.emit(value)
        }
    }
}

package com.dorbero.invest.ui.portfolio.viewpager

import unnamed.kc0
import unnamed.mc0
import unnamed.ya2

class BookFilteredFlow(
    private val upstream: ya2,
    private val viewModel: PortfolioInnerPagerViewModel
) : kc0<Any?> {
    override suspend fun collect(collector: mc0<Any?>) {
        // A new filter per collect reads the view model's codes at each event.
        upstream.collect(BookFilteredCollector(collector, viewModel))
    }
}

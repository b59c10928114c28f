/*
 * Wraps an upstream flow so collecting it emits only BookEvent items whose code equals the view
 * model's lastFirm or lastCurrency, read anew per item.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookFilteredFlow(
    private val upstream: Flow<*>,
    private val viewModel: PortfolioInnerPagerViewModel
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(BookFilteredCollector(collector, viewModel))
    }
}

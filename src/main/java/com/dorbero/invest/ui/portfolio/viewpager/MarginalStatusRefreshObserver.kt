/*
 * Ignores the emitted value and asks the view model to request the instrument note on every
 * emission.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal class MarginalStatusRefreshObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        fragment.viewModel.requestInstrumentNote()
    }
}

/*
 * Reacts to a new client code by showing the loader, refreshing the empty state and subscribing
 * five fragment observers to view-model LiveData; the code string itself is never read.
 */
package com.dorbero.invest.ui.portfolio.viewpager

class ClientCodeObserver(private val fragment: PortfolioInnerPagerFragment) :
    (String) -> Unit {
    override fun invoke(it: String) {
        val fragment = fragment

        fragment.loaderInteractionListener?.showLoader()
        PortfolioInnerPagerFragment.updateEmptyState(fragment)
        // Each observer is bound to viewLifecycleOwner, so LiveData detaches it when the
        // fragment's view is destroyed.
        fragment.viewModel.instrumentsState.observe(fragment.viewLifecycleOwner) { InstrumentObserver(fragment)(it) }
        fragment.viewModel.moexState.observe(fragment.viewLifecycleOwner) { SecondInstrumentObserver(fragment)(it) }
        fragment.viewModel.moneyItemsState.observe(fragment.viewLifecycleOwner) { MoneyObserver(fragment)(it) }
        fragment.viewModel.headerItemState.observe(fragment.viewLifecycleOwner) { MarginalStatusObserver(fragment)(it) }
        fragment.viewModel.bookState.observe(fragment.viewLifecycleOwner) { StateObserver(fragment)(it) }
    }
}

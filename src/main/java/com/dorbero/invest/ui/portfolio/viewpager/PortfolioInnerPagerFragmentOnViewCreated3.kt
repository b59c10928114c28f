package com.dorbero.invest.ui.portfolio.viewpager

class PortfolioInnerPagerFragmentOnViewCreated3(private val fragment: PortfolioInnerPagerFragment) :
    (String) -> Unit {
    /**
     * The string argument is never read; every call shows the loader, refreshes the empty state
     * and adds five observers bound to viewLifecycleOwner.
     */
    override fun invoke(it: String) {
        val fragment = fragment

        fragment.loaderInteractionListener?.showLoader()
        fragment.updateEmptyState()
        fragment.viewModel.instrumentsState.observe(fragment.viewLifecycleOwner, instrumentsObserver(fragment))
        fragment.viewModel.moexState.observe(fragment.viewLifecycleOwner, moexObserver(fragment))
        fragment.viewModel.spbState.observe(fragment.viewLifecycleOwner, spbObserver(fragment))
        fragment.viewModel.otcState.observe(fragment.viewLifecycleOwner, otcObserver(fragment))
        fragment.viewModel.bookState.observe(fragment.viewLifecycleOwner, bookObserver(fragment))
    }
}

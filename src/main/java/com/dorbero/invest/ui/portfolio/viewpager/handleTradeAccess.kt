package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.TASTradeAccess

// Handles the result only once and only when it is tagged for this view model.
internal fun handleTradeAccess(viewModel: PortfolioInnerPagerViewModel, event: TASTradeAccess) {
    // The tag must equal this instance's toString(), so other instances' results are ignored.
    if (viewModel.accessStarted && event.tag == viewModel.toString()) {
        viewModel.loadingState.postValue(event.value)
        // Cleared after publishing, so a repeated event is a no-op.
        viewModel.accessStarted = false
    }
}

/*
 * Posts the visibility flag to transferState; postValue permits background-thread callers.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal fun handleTransferState(
    viewModel: PortfolioInnerPagerViewModel,
    visible: Boolean
) {
    viewModel.transferState.postValue(visible)
}

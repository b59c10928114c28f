/*
 * Stores the flag as the view model's timer state and, when it is true, requests a limits refresh.
 */
package com.dorbero.invest.ui.portfolio.viewpager

class BookFlagHandler(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke(flag: Boolean) {
        with(viewModel) {
            isTimerRunning = flag
            if (isTimerRunning) limitsUpdateState.postValue(Unit)
        }
    }
}

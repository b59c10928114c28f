/*
 * While the timer flag is set, runs UpdateTimerAction every 800 ms on the view model's scope.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.ticker

import kotlinx.coroutines.flow.onEach

class BookTickerLauncher(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke(flag: Boolean) {
        with(viewModel) {
            // The flag is checked once, at launch.
            if (isTimerRunning) {
                ticker(800L)
                    .onEach { UpdateTimerAction(this@with)() }
                    .collect(scope)
            }
        }
    }
}

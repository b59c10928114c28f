/*
 * Emits the given client code key on the view model's update events.
 */
package com.dorbero.invest.ui.header

class CurrentPortfolioUpdate(
    private val viewModel: HeaderViewModel,
    private val key: HeaderViewModel.CurrentClientCodeKey,
) {
    suspend fun run() {
        viewModel.updateEvents.emit(key)
    }
}

/*
 * Turns an order click into an OnOrderClicked event on the view model's refresh events, carrying
 * every client code of the current key.
 */
package com.dorbero.invest.ui.header

class OrderClickHandler(
    private val viewModel: HeaderViewModel,
) {
    suspend fun handle() {
        when (val key = viewModel.currentClientCodeKey.value) {
            is HeaderViewModel.CurrentClientCodeKey.Several -> viewModel.refreshEvents.emit(
                PortfolioHeaderEvent.OnOrderClicked(key.clientCodes)
            )
            is HeaderViewModel.CurrentClientCodeKey.Single -> viewModel.refreshEvents.emit(
                PortfolioHeaderEvent.OnOrderClicked(listOf(key.clientCode))
            )
            // With no current key the click is dropped silently.
            null -> Unit
        }
    }
}

/*
 * Calls the market instrument service with the view model's class and security codes. True adds
 * the instrument and false removes it. No result is returned or checked.
 */
package com.dorbero.invest.ui.instrument

// Adds the instrument to favorites or removes it from them
internal class ToggleInFavoriteAction(
    private val inFavorite: Boolean,
    private val viewModel: InstrumentViewModel
) {
    fun execute() {
        if (inFavorite) {
            viewModel.marketInstrumentService.addInstrumentToFavorite(
                viewModel.classCode,
                viewModel.secCode
            )
        } else {
            viewModel.marketInstrumentService.removeInstrumentFromFavorite(
                viewModel.classCode,
                viewModel.secCode
            )
        }
    }
}

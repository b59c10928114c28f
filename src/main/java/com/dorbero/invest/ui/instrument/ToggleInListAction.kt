package com.dorbero.invest.ui.instrument

// Adds the instrument to the list or removes it from it
internal class ToggleInListAction(
    private val inList: Boolean,
    private val viewModel: InstrumentViewModel
) {
    /**
     * inList is the target state: true adds the instrument, false removes it, keyed by class and
     * security codes.
     */
    fun execute() {
        if (inList) {
            viewModel.marketInstrumentService.addInstrumentToList(
                viewModel.classCode,
                viewModel.secCode
            )
        } else {
            viewModel.marketInstrumentService.removeInstrumentFromList(
                viewModel.classCode,
                viewModel.secCode
            )
        }
    }
}

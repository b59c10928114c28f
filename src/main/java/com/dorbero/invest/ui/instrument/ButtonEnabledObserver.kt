/*
 * Enables the first action button at full opacity for true and disables it at half opacity for
 * false, but only when the instrument is neither isMbk nor hasNoQuotesForWithoutMarketData;
 * otherwise the button keeps its state.
 */
package com.dorbero.invest.ui.instrument

class ButtonEnabledObserver(private val fragment: InstrumentDetailsFragment) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Because both checks compare with != true, a null instrument passes them.
        if (fragment.viewModel.getInstrument()?.isMbk != true && fragment.viewModel.getInstrument()
                ?.hasNoQuotesForWithoutMarketData() != true
        ) {
            val boolean = it as Boolean
            fragment.binding?.let { instrumentBinding ->
                if (boolean) {
                    instrumentBinding.firstActionButton.isEnabled = true
                    instrumentBinding.firstActionButton.alpha = 1f
                } else {
                    instrumentBinding.firstActionButton.isEnabled = false
                    instrumentBinding.firstActionButton.alpha = 0.5f
                }
            }
        }

    }

}

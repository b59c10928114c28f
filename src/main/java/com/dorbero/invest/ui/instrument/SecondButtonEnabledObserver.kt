/*
 * Enables the second action button at full opacity for true and disables it at half opacity for
 * false, but skips the update when the instrument is isMbk or hasNoQuotesForWithoutMarketData.
 */
package com.dorbero.invest.ui.instrument

class SecondButtonEnabledObserver(private val fragment: InstrumentDetailsFragment) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // A null instrument passes both != true checks, so the button is still updated.
        if (fragment.viewModel.getInstrument()?.isMbk != true && fragment.viewModel.getInstrument()
                ?.hasNoQuotesForWithoutMarketData() != true
        ) {
            val boolean = it as Boolean
            fragment.binding?.let { instrumentBinding ->
                if (boolean) {
                    instrumentBinding.secondActionButton.isEnabled = true
                    instrumentBinding.secondActionButton.alpha = 1f
                } else {
                    instrumentBinding.secondActionButton.isEnabled = false
                    instrumentBinding.secondActionButton.alpha = 0.5f
                }
            }
        }
    }

}

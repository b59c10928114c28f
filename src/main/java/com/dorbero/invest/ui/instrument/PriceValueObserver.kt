/*
 * Shows the bid price with currency in textViewBidValue, using getZeroPriceText for an empty
 * value, then copies the instrument's isTraded result into isBusyLive.
 */
package com.dorbero.invest.ui.instrument

class PriceValueObserver(private val fragment: InstrumentDetailsFragment) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val value = it as String
        // An empty value falls back to getZeroPriceText() instead of showing blank.
        if (value.isEmpty()) {
            fragment.binding?.textViewBidValue?.apply {
                fragment.setValueWithCurrency(this, fragment.viewModel.getZeroPriceText())
            }
        } else fragment.binding?.textViewBidValue?.apply {
            fragment.setValueWithCurrency(this, value)
        }
        // With no instrument or a null isTraded, isBusyLive keeps its value.
        fragment.viewModel.getInstrument()?.isTraded()?.let { fragment.viewModel.isBusyLive.value = it }
    }

}

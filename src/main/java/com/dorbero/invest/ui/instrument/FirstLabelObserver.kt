package com.dorbero.invest.ui.instrument

class FirstLabelObserver(private val fragment: InstrumentDetailsFragment) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val value = it as String
        // An empty value falls back to getZeroPercentText() instead of leaving the field blank.
        if (value.isEmpty()) {
            fragment.binding?.textViewBidBondsValue?.apply {
                fragment.setValueWithCurrency(this, InstrumentViewModel.getZeroPercentText())
            }
        } else
            fragment.binding?.textViewBidBondsValue?.apply {
                fragment.setValueWithCurrency(this, value)
            }
    }

}

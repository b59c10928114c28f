package com.dorbero.invest.ui.instrument

class SecondLabelObserver(private val fragment: InstrumentDetailsFragment) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val value = it as String
        // An empty value falls back to zeroPercentText() instead of leaving the field blank.
        if (value.isEmpty()) {
            fragment.binding?.textViewSecondValue?.apply {
                fragment.setValueWithCurrency(this, fragment.viewModel.zeroPercentText())
            }
        } else
            fragment.binding?.textViewSecondValue?.apply {
                fragment.setValueWithCurrency(this, value)
            }
    }
}

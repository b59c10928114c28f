package com.dorbero.invest.ui.instrument

// Shows the emitted value without its symbol as the price
internal class SelectionFormattedTitleUpdater(
    private val fragment: InstrumentDetailsFragment,
) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        // This runs only while selectionCleared is true, and the symbol is stripped before the
        // currency is added.
        if (fragment.selectionCleared) {
            fragment.binding?.textViewPrice?.let { textView ->
                fragment.setValueWithCurrency(textView, fragment.formatValueWithoutSymbol(it))
            }
        }
    }
}

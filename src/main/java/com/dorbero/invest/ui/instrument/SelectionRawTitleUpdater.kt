/*
 * Writes the emitted string unchanged to the price view through setValueWithCurrency, and ignores
 * it unless selectionCleared is true.
 */
package com.dorbero.invest.ui.instrument

// Shows the emitted value as the price
internal class SelectionRawTitleUpdater(
    private val fragment: InstrumentDetailsFragment,
) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        if (fragment.selectionCleared) {
            fragment.binding?.textViewPrice?.let { textView ->
                fragment.setValueWithCurrency(textView, it)
            }
        }
    }
}

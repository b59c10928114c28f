/*
 * Passes the emitted string as it is to setValueWithCurrency on the price view, but only while
 * selectionCleared is true.
 */
package com.dorbero.invest.ui.instrument

// Shows the emitted value as the price
internal class SelectionTitleUpdater(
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

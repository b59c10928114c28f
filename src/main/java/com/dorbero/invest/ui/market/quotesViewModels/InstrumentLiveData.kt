/*
 * Bundles quote rows with loading and stale flags; the rows keep the caller's list, uncopied.
 */
package com.dorbero.invest.ui.market.quotesViewModels

class InstrumentLiveData(
    instruments: ArrayList<QuotesPosition>,
    val loading: Boolean,
    val stale: Boolean,
) {
    val instruments: List<QuotesPosition> = instruments
}

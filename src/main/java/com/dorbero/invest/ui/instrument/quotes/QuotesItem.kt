/*
 * One row of the quotes list: price text, order direction, numeric values, and two flags that gate
 * the adapter's percent suffix.
 */
package com.dorbero.invest.ui.instrument.quotes

data class QuotesItem(
    var quoteInfo: QuoteInfo? = null,
    var price: String? = null,
    var b: Long = 0,
    var s: Long = 0,
    var by: Long = 0,
    var sy: Long = 0,
    var longPrice: Long = 0,
    val stringPrice: String = "0",
    var direction: OrderDirection = OrderDirection.Sell
) {
    var showChange: Boolean = false
    var isStale: Boolean = false
}

/*
 * Pairs a scroll flag with mutable text that equality, hashing and copy ignore.
 */
package com.dorbero.invest.ui.portfolio.history

data class ScrollInfo(val needScroll: Boolean) {

    var text: String = ""

}

/*
 * Holds one entry: codes, title, a value starting at 0.0, and three text fields defaulting to
 * empty.
 */
package com.dorbero.invest.ui.instrument

class NegTradeSumPosition(
    val code: String?,
    val title: String?,
    ucode: String
) {
    var value: Double = 0.0
    val uCode: String = ucode
    var first: String? = ""
    var second: String? = ""
    var third: String? = ""
}

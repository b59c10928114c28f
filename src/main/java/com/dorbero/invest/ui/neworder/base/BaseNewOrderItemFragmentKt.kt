/*
 * Formats a Double with grouping and at most one decimal, for example 1234.56 becomes "1,234.6" in
 * US English.
 */
@file:JvmName("BaseNewOrderItemFragmentKt")

package com.dorbero.invest.ui.neworder.base

import java.text.DecimalFormat

fun Double.formatAmount(): String {
    val format = DecimalFormat("###,###.#")
    return format.format(this)
}

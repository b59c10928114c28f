package com.dorbero.invest.ui.order

import unnamed.AndroidUtils
import unnamed.roundTo
import unnamed.toDoubleValue

/**
 * Для пустой строки и null возвращает пустую строку.
 */
fun String?.normalizeOrderCode(): String = if (this == "") {
    ""
} else {
    // Non-empty text is parsed, scaled to 2 decimals and formatted with 2 digits.
    this?.let {
        AndroidUtils.formatDecimal(
            roundTo(it.toDoubleValue(), 2),
            2,
            false
        )
    }.orEmpty()
}

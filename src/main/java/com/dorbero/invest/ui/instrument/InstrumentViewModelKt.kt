/*
 * Returns the text before the first default-locale decimal separator, or the whole string when it
 * has none.
 */
package com.dorbero.invest.ui.instrument

import java.text.DecimalFormatSymbols
import java.util.Locale

fun String.integerPart(): String {
    return this.split(
        DecimalFormatSymbols.getInstance(
            Locale.getDefault()
        ).decimalSeparator
    ).toTypedArray()[0]
}

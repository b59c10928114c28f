package com.dorbero.invest.ui.instruction.withdrawal

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Read once; later changes to the default locale are not seen.
 */
val decimalSeparator =
    DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

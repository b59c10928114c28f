/*
 * Labels each axis value using AndroidUtils.formatDecimals with the decimal count fixed when the
 * formatter is built.
 */
package com.dorbero.invest.ui.instrument.graph

import com.github.mikephil.charting.formatter.ValueFormatter
import unnamed.AndroidUtils

class FloatAxisValueFormatter(private val decimals: Int): ValueFormatter() {
    override fun getFormattedValue(value: Float) =
        AndroidUtils.formatDecimals(value, decimals, false)
}

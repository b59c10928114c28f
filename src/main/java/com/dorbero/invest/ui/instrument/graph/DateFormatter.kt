/*
 * Truncates the axis value to an Int key, so 3.7 reads dates[3]; unmapped keys give "".
 */
package com.dorbero.invest.ui.instrument.graph

import com.github.mikephil.charting.formatter.ValueFormatter

class DateFormatter(val dates: HashMap<Int, String>): ValueFormatter() {
    override fun getFormattedValue(value: Float) = dates[value.toInt()] ?: ""
}

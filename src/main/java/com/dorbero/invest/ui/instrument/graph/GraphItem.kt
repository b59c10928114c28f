package com.dorbero.invest.ui.instrument.graph

import com.github.mikephil.charting.data.Entry

/**
 * x is fixed at construction. timestamp and point are set afterwards.
 */
class GraphItem(val x: Float) {
    var timestamp: Long = 0
    var point = Entry()
}

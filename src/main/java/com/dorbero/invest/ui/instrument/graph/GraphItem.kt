package com.dorbero.invest.ui.instrument.graph

import com.github.mikephil.charting.data.Entry

/**
 * x is the item's place in the list; it moves on when an earlier item is inserted before it.
 * timestamp and point are set afterwards.
 */
class GraphItem(var x: Float) {
    var timestamp: Long = 0
    var point = Entry()
}

package com.dorbero.invest.ui.instrument.graph

import unnamed.GraphStats

/**
 * The value is fixed at construction. timestamp and stats are set afterwards.
 */
class GraphItem(val value: Float) {
    var timestamp: Long = 0
    var stats = GraphStats()
}

package com.dorbero.invest.ui.instrument.graph

class GraphModel(val capacity: Int) {

    val points: ArrayList<GraphItem> = arrayListOf()
    val pointsByKey: HashMap<Long, GraphItem> = hashMapOf()
    val labels = HashMap<Int, String>()

    val entries = LinkedHashMap<Long, GraphItem>()
    /**
     * Starts at Double.MAX_VALUE, so any finite value compared against it is no larger.
     */
    var minValue = Double.MAX_VALUE
    var maxValue = Double.MIN_VALUE
}

/*
 * Holds one chart's items, along with lookups from date string to item and from index to short and
 * full date labels.
 */
package com.dorbero.invest.ui.instrument.graph

class GraphModel(val scale: Int) {

    val items: ArrayList<GraphItem> = arrayListOf()
    val itemsByDate: HashMap<String, GraphItem> = hashMapOf()
    val shortDates = HashMap<Int, String>()

    val fullDates = HashMap<Int, String>()
    /**
     * Starts at the largest double, so the first value compared replaces it.
     */
    var minValue = Double.MAX_VALUE
    var maxValue = Double.MIN_VALUE
}

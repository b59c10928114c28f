// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight

/** Chart data of several kinds; this app only combines line data. */
class CombinedData {
    var lineData: LineData? = null
        private set

    var dataSets: List<LineDataSet> = emptyList()
        private set

    fun setData(data: LineData) {
        lineData = data
        notifyDataChanged()
    }

    /** Re-reads the data sets and their ranges after a change. */
    fun notifyDataChanged() {
        dataSets = lineData?.dataSets?.toList().orEmpty()
        dataSets.forEach { it.calcMinMax() }
    }

    fun getEntryCount() = dataSets.sumOf { it.getEntryCount() }

    val xMin get() = dataSets.filter { it.getEntryCount() > 0 }.minOfOrNull { it.xMin } ?: 0f
    val xMax get() = dataSets.filter { it.getEntryCount() > 0 }.maxOfOrNull { it.xMax } ?: 0f

    /** The y range of one axis' data sets; an axis without data sets takes the other's. */
    fun getYMin(axis: YAxis.AxisDependency): Float = sets(axis).minOfOrNull { it.yMin } ?: 0f

    fun getYMax(axis: YAxis.AxisDependency): Float = sets(axis).maxOfOrNull { it.yMax } ?: 0f

    private fun sets(axis: YAxis.AxisDependency): List<LineDataSet> {
        val withData = dataSets.filter { it.getEntryCount() > 0 }
        return withData.filter { it.axisDependency == axis }.ifEmpty { withData }
    }

    fun getEntryForHighlight(highlight: Highlight): Entry? =
        dataSets.getOrNull(highlight.dataSetIndex)
            ?.getEntryForXValue(highlight.x, highlight.y, DataSet.Rounding.CLOSEST)
}

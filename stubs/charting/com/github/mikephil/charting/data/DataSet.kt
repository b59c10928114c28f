// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import kotlin.math.abs

/** Entries sorted by x, with their colours and drawing switches. */
abstract class DataSet<T : Entry>(values: List<T>, var label: String) {
    /** How an x value between two entries is rounded to one of them. */
    enum class Rounding { UP, DOWN, CLOSEST }

    val values: MutableList<T> = values.toMutableList()
    var axisDependency = YAxis.AxisDependency.LEFT
    var highLightColor = Color.rgb(255, 187, 115)
    var isHighlightEnabled = true
    var isDrawValuesEnabled = true
        private set
    var isDrawIconsEnabled = true
        private set
    private val colors = arrayListOf(Color.rgb(140, 234, 255))

    var yMin = 0f
        private set
    var yMax = 0f
        private set
    var xMin = 0f
        private set
    var xMax = 0f
        private set

    init {
        calcMinMax()
    }

    fun calcMinMax() {
        if (values.isEmpty()) return
        yMin = values.minOf { it.y }
        yMax = values.maxOf { it.y }
        xMin = values.minOf { it.x }
        xMax = values.maxOf { it.x }
    }

    fun getEntryCount() = values.size

    fun getEntryForIndex(index: Int): T = values[index]

    fun setColor(color: Int) {
        colors.clear()
        colors.add(color)
    }

    fun getColor() = colors[0]

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    fun setDrawIcons(enabled: Boolean) {
        isDrawIconsEnabled = enabled
    }

    /**
     * The entry at xValue, or the one next to it by rounding; among entries with that x the one
     * closest to closestToY (NaN: the first).
     */
    fun getEntryForXValue(xValue: Float, closestToY: Float, rounding: Rounding): T? {
        val index = getEntryIndex(xValue, closestToY, rounding)
        return if (index < 0) null else values[index]
    }

    fun getEntryIndex(xValue: Float, closestToY: Float, rounding: Rounding): Int {
        if (values.isEmpty()) return -1
        var best = -1
        for (i in values.indices) {
            val x = values[i].x
            val fits = when (rounding) {
                Rounding.UP -> x >= xValue
                Rounding.DOWN -> x <= xValue
                Rounding.CLOSEST -> true
            }
            if (!fits) continue
            if (best < 0) {
                best = i
                continue
            }
            val d = abs(x - xValue)
            val bestD = abs(values[best].x - xValue)
            if (d < bestD || (d == bestD && !closestToY.isNaN() &&
                    abs(values[i].y - closestToY) < abs(values[best].y - closestToY))
            ) best = i
        }
        return best
    }
}

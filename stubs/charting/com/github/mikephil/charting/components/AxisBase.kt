// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

abstract class AxisBase : ComponentBase() {
    /** Values at which labels are drawn, worked out by the axis renderer. */
    @JvmField
    var mEntries = FloatArray(0)
    @JvmField
    var mEntryCount = 0

    var valueFormatter: ValueFormatter = ValueFormatter()
    var labelCount = 6
        private set
    var isForceLabelsEnabled = false
        private set
    var isDrawGridLinesEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set

    private var customMinimum: Float? = null
    private var customMaximum: Float? = null

    /** The range shown, from the data or from the fixed values set below. */
    @JvmField
    var mAxisMinimum = 0f
    @JvmField
    var mAxisMaximum = 0f

    /** The lowest value shown; set it to fix the axis start instead of following the data. */
    var axisMinimum: Float
        get() = mAxisMinimum
        set(value) {
            customMinimum = value
            mAxisMinimum = value
        }

    /** The highest value shown; set it to fix the axis end instead of following the data. */
    var axisMaximum: Float
        get() = mAxisMaximum
        set(value) {
            customMaximum = value
            mAxisMaximum = value
        }

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count.coerceIn(2, 25)
        isForceLabelsEnabled = force
    }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLineEnabled = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }

    fun resetAxisMinimum() {
        customMinimum = null
    }

    fun resetAxisMaximum() {
        customMaximum = null
    }

    /** Takes the data range unless a fixed minimum or maximum was set. */
    open fun calculate(dataMin: Float, dataMax: Float) {
        var min = customMinimum ?: dataMin
        var max = customMaximum ?: dataMax
        if (min == max) {
            min -= 1f
            max += 1f
        }
        mAxisMinimum = min
        mAxisMaximum = max
    }

    /** Label values: labelCount evenly spaced values when forced, else round steps in the range. */
    fun computeEntries(min: Float, max: Float) {
        val count = labelCount
        if (isForceLabelsEnabled) {
            val step = (max - min) / (count - 1)
            mEntries = FloatArray(count) { min + step * it }
        } else {
            val range = abs(max - min).toDouble()
            if (count <= 0 || range == 0.0) {
                mEntries = floatArrayOf(min)
            } else {
                val rawStep = range / count
                val magnitude = 10.0.pow(floor(log10(rawStep)))
                val step = (ceil(rawStep / magnitude) * magnitude)
                val first = ceil(min / step) * step
                val values = ArrayList<Float>()
                var v = first
                while (v <= max + step * 1e-6) {
                    values.add(v.toFloat())
                    v += step
                }
                mEntries = values.toFloatArray()
            }
        }
        mEntryCount = mEntries.size
    }

    fun getFormattedLabel(index: Int): String =
        if (index < 0 || index >= mEntries.size) "" else valueFormatter.getAxisLabel(mEntries[index], this)
}

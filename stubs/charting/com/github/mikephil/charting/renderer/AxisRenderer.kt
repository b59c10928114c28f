// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/** Works out an axis' label values and draws its labels, line and grid lines. */
abstract class AxisRenderer(
    @JvmField protected val mViewPortHandler: ViewPortHandler,
    @JvmField protected val mTrans: Transformer,
    @JvmField protected val mAxis: AxisBase
) {
    @JvmField
    protected val mAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField
    protected val mGridPaint = Paint().apply {
        color = Color.GRAY
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }
    @JvmField
    protected val mAxisLinePaint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }
    @JvmField
    protected val mLimitLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val paintAxisLabels: Paint get() = mAxisLabelPaint

    /** Fills the axis' entries for the range min..max. */
    open fun computeAxis(min: Float, max: Float) {
        mAxis.computeEntries(min, max)
    }

    abstract fun renderAxisLabels(c: Canvas)

    abstract fun renderGridLines(c: Canvas)

    abstract fun renderAxisLine(c: Canvas)
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

open class XAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    AxisRenderer(viewPortHandler, trans, xAxis) {
    @JvmField
    protected val mXAxis = xAxis

    /** Height the labels need below (or above) the content area. */
    fun labelHeight(): Float {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return 0f
        mAxisLabelPaint.textSize = mXAxis.textSize
        val metrics = mAxisLabelPaint.fontMetrics
        return metrics.descent - metrics.ascent + mXAxis.yOffset
    }

    override fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        mAxisLabelPaint.textSize = mXAxis.textSize
        mAxisLabelPaint.color = mXAxis.textColor
        when (mXAxis.position) {
            XAxis.XAxisPosition.TOP, XAxis.XAxisPosition.BOTH_SIDED ->
                drawLabels(c, mViewPortHandler.contentTop() - mXAxis.yOffset, MPPointF(0.5f, 1f))
            XAxis.XAxisPosition.TOP_INSIDE ->
                drawLabels(c, mViewPortHandler.contentTop() + mXAxis.yOffset, MPPointF(0.5f, 0f))
            XAxis.XAxisPosition.BOTTOM_INSIDE ->
                drawLabels(c, mViewPortHandler.contentBottom() - mXAxis.yOffset, MPPointF(0.5f, 1f))
            XAxis.XAxisPosition.BOTTOM ->
                drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.yOffset, MPPointF(0.5f, 0f))
        }
        if (mXAxis.position == XAxis.XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.yOffset, MPPointF(0.5f, 0f))
        }
    }

    protected open fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        val count = mXAxis.mEntryCount
        for (i in 0 until count) {
            val label = mXAxis.getFormattedLabel(i)
            var x = mTrans.pixelForX(mXAxis.mEntries[i])
            if (mXAxis.isAvoidFirstLastClippingEnabled) {
                val half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f
                if (i == 0) x += half
                // Here the last label always moves left by half its width when the flag is set;
                // MPAndroidChart moves it only when it is wider than twice the right offset and
                // would pass the chart's right edge.
                if (i == count - 1 && count > 1) x -= half
            }
            drawLabel(c, label, x, pos, anchor, mXAxis.labelRotationAngle)
        }
    }

    protected open fun drawLabel(c: Canvas, formattedLabel: String?, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        if (formattedLabel == null) return
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees)
    }

    override fun renderGridLines(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawGridLinesEnabled) return
        for (i in 0 until mXAxis.mEntryCount) {
            val x = mTrans.pixelForX(mXAxis.mEntries[i])
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint)
        }
    }

    override fun renderAxisLine(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawAxisLineEnabled) return
        // BOTH_SIDED gets only the bottom line in this stub, while MPAndroidChart draws the axis
        // line at both the top and the bottom.
        val y = if (mXAxis.position == XAxis.XAxisPosition.TOP || mXAxis.position == XAxis.XAxisPosition.TOP_INSIDE)
            mViewPortHandler.contentTop() else mViewPortHandler.contentBottom()
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint)
    }
}

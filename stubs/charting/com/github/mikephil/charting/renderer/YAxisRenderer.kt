// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

open class YAxisRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) :
    AxisRenderer(viewPortHandler, trans, yAxis) {
    @JvmField
    protected val mYAxis = yAxis

    /** Width the labels need beside the content area. */
    fun labelWidth(): Float {
        if (!mYAxis.isEnabled || !mYAxis.isDrawLabelsEnabled) return 0f
        mAxisLabelPaint.textSize = mYAxis.textSize
        val widest = (0 until mYAxis.mEntryCount).maxOfOrNull {
            Utils.calcTextWidth(mAxisLabelPaint, mYAxis.getFormattedLabel(it))
        } ?: 0
        return widest + mYAxis.xOffset * 2
    }

    /** Pixel positions (x, y pairs) of the label values. */
    protected fun getTransformedPositions(): FloatArray {
        val positions = FloatArray(mYAxis.mEntryCount * 2)
        for (i in 0 until mYAxis.mEntryCount) positions[i * 2 + 1] = mYAxis.mEntries[i]
        mTrans.pointValuesToPixel(positions)
        return positions
    }

    override fun renderAxisLabels(c: Canvas) {
        if (!mYAxis.isEnabled || !mYAxis.isDrawLabelsEnabled) return
        val positions = getTransformedPositions()
        mAxisLabelPaint.textSize = mYAxis.textSize
        mAxisLabelPaint.color = mYAxis.textColor
        val offset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.yOffset
        val xPos: Float
        if (mYAxis.axisDependency == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.textAlign = Paint.Align.RIGHT
            xPos = mViewPortHandler.contentLeft() - mYAxis.xOffset
        } else {
            mAxisLabelPaint.textAlign = Paint.Align.LEFT
            xPos = mViewPortHandler.contentRight() + mYAxis.xOffset
        }
        drawYLabels(c, xPos, positions, offset)
    }

    protected open fun drawYLabels(c: Canvas?, fixedPosition: Float, positions: FloatArray?, offset: Float) {
        if (c == null || positions == null) return
        // Every entry gets a label here; MPAndroidChart leaves out the top or bottom entry when
        // the axis turns off drawing of that entry.
        for (i in 0 until minOf(mYAxis.mEntryCount, positions.size / 2)) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint)
        }
    }

    override fun renderGridLines(c: Canvas) {
        // This stub draws grid lines with a fixed grey one-pixel paint; MPAndroidChart takes their
        // colour and width from the axis' grid settings.
        if (!mYAxis.isEnabled || !mYAxis.isDrawGridLinesEnabled) return
        val positions = getTransformedPositions()
        for (i in 0 until mYAxis.mEntryCount) {
            val y = positions[i * 2 + 1]
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint)
        }
    }

    override fun renderAxisLine(c: Canvas) {
        if (!mYAxis.isEnabled || !mYAxis.isDrawAxisLineEnabled) return
        val x = if (mYAxis.axisDependency == YAxis.AxisDependency.LEFT)
            mViewPortHandler.contentLeft() else mViewPortHandler.contentRight()
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint)
    }
}

/*
 * Draws the y-axis labels at a fixed set of values given at construction, instead of the steps the
 * axis computes. Before each label pass, the axis entries are overwritten with those values. The
 * label positions are then recomputed from them.
 */
package com.dorbero.invest.ui.instrument.graph

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class GpbRendererRightYAxis(
    viewState: ViewPortHandler,
    axis: YAxis,
    matrixTransformer: Transformer,
    private val originalValues: FloatArray
): YAxisRenderer(viewState, axis, matrixTransformer) {

    private var values: FloatArray = floatArrayOf()

    override fun drawYLabels(c: Canvas?, fixedPosition: Float, positions: FloatArray?, offset: Float) {
        // An empty array returns before calling super, so no labels are drawn at all.
        if (originalValues.isEmpty()) return
        mAxis.mEntries = FloatArray(originalValues.size)
        mAxis.mEntryCount = originalValues.size
        values = originalValues
        for (i in values.indices) try {
            mAxis.mEntries[i] = values[i]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The positions argument is ignored, and fresh positions are computed from the entries
        // just written.
        super.drawYLabels(c, fixedPosition, getTransformedPositions(), offset)
    }
}

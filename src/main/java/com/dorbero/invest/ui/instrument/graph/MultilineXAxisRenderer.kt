/*
 * Redraws x-axis labels of the form "date time" in a shorter form chosen by the chart period,
 * using two lines for one period. Labels that match the formatter's first or last date are pushed
 * inward so they stay on the chart. Labels without exactly one space go to the superclass
 * unchanged.
 */
package com.dorbero.invest.ui.instrument.graph

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.dorbero.invest.ui.instrument.GraphPeriod
import unnamed.formatLabel

class MultilineXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    var labelGap = 0f
    var monthLabels: Array<String>? = null
    var dayLabels: Array<String>? = null
    var period: GraphPeriod? = null

    override fun drawLabel(c: Canvas, s: String?, fixedPosition: Float, posY: Float, anchor: MPPointF, angleDegrees: Float) {
        if (s == null) return
        @Suppress("NAME_SHADOWING")
        var s: String = s
        @Suppress("NAME_SHADOWING")
        var posY = posY
        var line2 = ""
        // Fails with ClassCastException unless the axis formatter is a DateFormatter.
        val dates = (mXAxis.valueFormatter as DateFormatter).dates
        // The edge checks assume the dates keys run from 0 to size - 1.
        val isLeft = dates[0] == s
        val isRight = dates[dates.size - 1] == s

        val splitStr = s.split(" ")
        if (splitStr.size == 2) {
            // period ordinals: 0 shows the time, 1..3 (or no period) day and month,
            // 4 the month with the year on a second line
            val textSize = when (period?.ordinal) {
                0 -> {
                    s = splitStr[1]
                    Utils.calcTextWidth(mAxisLabelPaint, s) / 2f
                }
                1, 2, 3, null -> {
                    // The date part is split on dots. splitDate[1] is a 1-based month number, so
                    // "3" selects label index 2.
                    val splitDate = splitStr[0].split(".")
                    val month = dayLabels?.get(splitDate[1].toInt() - 1) ?: formatLabel(splitStr[0]).orEmpty()
                    s = "${splitDate[0]} $month"
                    Utils.calcTextWidth(mAxisLabelPaint, s) / 2f
                }
                4 -> {
                    val splitDate = splitStr[0].split(".")
                    s = monthLabels?.get(splitDate[1].toInt() - 1) ?: formatLabel(splitStr[0]).orEmpty()
                    line2 = splitDate[2]
                    maxOf(Utils.calcTextWidth(mAxisLabelPaint, s), Utils.calcTextWidth(mAxisLabelPaint, line2)) / 2f
                }
                else -> 0f
            }

            // Edge labels move inward by half their width plus 10: a 40-pixel-wide left label
            // shifts right by 30.
            @Suppress("NAME_SHADOWING") val fixedPosition = when {
                isLeft -> fixedPosition + textSize + 10
                isRight -> fixedPosition - textSize - 10
                else -> fixedPosition
            }

            when (period?.ordinal) {
                // Single-line periods store their text in line2, so the one draw call at the end
                // handles every period.
                0, 1, 2, 3, null -> line2 = s
                4 -> {
                    Utils.drawXAxisValue(c, s, fixedPosition, posY, mAxisLabelPaint, anchor, angleDegrees)
                    // Moves down by the limit-line paint's text size plus labelGap, so the year is
                    // drawn under the month.
                    posY = mLimitLinePaint.textSize + posY + labelGap
                }
                else -> return
            }
            Utils.drawXAxisValue(c, line2, fixedPosition, posY, mAxisLabelPaint, anchor, angleDegrees)
        } else
            super.drawLabel(c, s, fixedPosition, posY, anchor, angleDegrees)
    }
}

package com.dorbero.invest.ui.instrument

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.YAxis
import com.dorbero.invest.ui.instrument.graph.DateFormatter
import com.dorbero.invest.ui.instrument.graph.GpbRendererRightYAxis
import com.dorbero.invest.ui.instrument.graph.GraphModel
import com.dorbero.invest.ui.instrument.graph.MultilineXAxisRenderer

import java.util.ArrayList

import kotlin.math.pow

import unnamed.AndroidUtils
import unnamed.lr
import unnamed.oc1
import unnamed.t71
import unnamed.v71
import unnamed.w70
import unnamed.w71
import unnamed.zr2

// Renders the emitted graph model on the instrument chart
internal class ChartModelRenderer(
    private val fragment: InstrumentDetailsFragment,
    private val color: Int,
) : Function1<GraphModel, Unit> {
    override operator fun invoke(it: GraphModel) {
        fragment.showDefaultValues()

        fragment.binding?.chart?.apply {
            // Clear old chart
            clear()
            invalidate()

            // X-axis with date formatter
            xAxis.valueFormatter = DateFormatter(it.dates)

            // Set up multiline X-axis renderer
            val multiline = MultilineXAxisRenderer(
                viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)
            )
            // The label size is 10dp converted to pixels for the current screen density.
            multiline.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, fragment.requireContext().resources.displayMetrics
            )
            multiline.graphPeriod = fragment.viewModel.graphPeriod
            multiline.timeFormat = resources.getStringArray(2130903051)
            multiline.dateFormat = resources.getStringArray(2130903052)
            setXAxisRenderer(multiline)

            setExtraBottomOffset(20f)

            // Build line dataset
            val combinedData = lr()
            val candleEntry = it.items.map { item -> item.entry }
            val fragmentContext = fragment.requireContext()

            // A single point is drawn as a flat line across two x positions
            val lineEntries = ArrayList<w70>()
            if (candleEntry.size == 1) {
                lineEntries.add(w70(0f, candleEntry.first().a))
                lineEntries.add(w70(1f, candleEntry.first().a))
            } else {
                lineEntries.addAll(candleEntry)
            }

            val lineDataSet = v71(lineEntries)
            val dataSets = ArrayList<v71>()
            lineDataSet.k = false
            lineDataSet.j = false
            lineDataSet.d = 2
            lineDataSet.J = false
            lineDataSet.A = zr2.c(2f)
            lineDataSet.u = false
            lineDataSet.v = false
            lineDataSet.B = true
            val fill = fragmentContext.getDrawable(2131230955)
            if (fill != null) {
                lineDataSet.y = fill
            }
            val lineColor = AndroidUtils.getColor(2131100368)
            // The color list is created if absent, then replaced so the line has exactly one
            // color.
            if (lineDataSet.a == null) {
                lineDataSet.a = ArrayList<Int>()
            }
            lineDataSet.a.clear()
            lineDataSet.a.add(lineColor)
            dataSets.add(lineDataSet)
            combinedData.j = t71(dataSets)
            combinedData.h()

            // The first dataset must be a v71, or the cast throws.
            val highlightDataSet = combinedData.i[0] as w71<*>
            val lineSet = highlightDataSet as v71
            lineSet.A = zr2.c(1.5f)
            lineSet.w = zr2.c(1.5f)
            lineSet.t = color
            highlightDataSet.v = false

            xAxis.setLabelCount(4, true)

            // Set up marker centred on the highlighted point
            val marker = oc1(context)
            // The cast throws if this drawable is not a bitmap.
            val markerDrawable = ResourcesCompat.getDrawable(resources, 2131230956, null) as BitmapDrawable
            val width = markerDrawable.bitmap.width.toFloat()
            val height = markerDrawable.bitmap.height.toFloat()
            val offset = marker.b
            // Negative half sizes centre the marker image on the point, so a 24 by 24 bitmap
            // shifts by -12 and -12.
            offset.b = -width / 2
            offset.c = -height / 2
            setMarker(marker)

            // Set up axis
            val graph = fragment.viewModel.currentInstrumentGraph.liveData.value
            // Each bound falls back from the view model graph to the current right axis, and then
            // to 0.0.
            val yMin = graph?.minValue
                ?: fragment.binding?.chart?.axisRight?.axisMinimum?.toDouble()
                ?: 0.0
            val yMax = graph?.maxValue
                ?: fragment.binding?.chart?.axisRight?.axisMaximum?.toDouble()
                ?: 0.0
            val scale = fragment.viewModel.getCurrentAssetInstrument()?.sec?.scale ?: 2
            val step = fragment.viewModel.getCurrentAssetInstrument()?.sec?.step ?: 2

            // Delta is one price step in currency units, so step 5 with scale 2 gives 5 / 100 =
            // 0.05. A zero step counts as 1.
            val delta = (if (step == 0) 1 else step) / (10.0).pow(scale)
            // Four price levels rounded to the instrument step
            val yTop = fragment.roundToStep(scale, yMax, delta, 1)
            // The inner levels sit one third in from each end, so min 100 and max 130 give 120 and
            // 110 before rounding.
            var yUpper = fragment.roundToStep(scale, (2 * yMax + yMin) / 3, delta, 1)
            var yLower = fragment.roundToStep(scale, (2 * yMin + yMax) / 3, delta, -1)
            var yLow = fragment.roundToStep(scale, yMin, delta, -1)
            // When the rounded range is under four steps, the levels are set one step apart below
            // the top. Top 10.00 with delta 0.01 gives 9.99, 9.98 and 9.97.
            if (yTop - yLow < 4 * delta) {
                yUpper = yTop - delta
                yLower = yTop - 2 * delta
                yLow = yTop - 3 * delta
            }
            val limits: FloatArray = floatArrayOf(
                yLow.toFloat(),
                yLower.toFloat(),
                yUpper.toFloat(),
                yTop.toFloat()
            )

            // Limits run from yLow first to yTop last. The axis is widened, never narrowed, so
            // both outer level lines stay inside it.
            var maxValue: Float = it.maxValue.toFloat()
            val lastLimLine = limits.last()
            if (maxValue < lastLimLine)
                maxValue = lastLimLine
            axisRight.axisMaximum = maxValue

            var minValue = it.minValue.toFloat()
            val firstLimLine = limits.first()
            if (minValue > firstLimLine)
                minValue = firstLimLine
            axisRight.axisMinimum = minValue

            setRendererRightYAxis(
                GpbRendererRightYAxis(
                    this.viewPortHandler,
                    this.axisRight,
                    getTransformer(axisRight.axisDependency),
                    limits
                )
            )

            this.data = combinedData
            // Scrolling comes after the data is assigned, so it moves over the new entries.
            fragment.scrollChartToLast()

            invalidate()
        }
    }
}

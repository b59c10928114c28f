/*
 * Rebuilds the instrument chart each time a graph model is emitted. It resets the fragment's
 * default values and clears the chart, then installs a multiline date x-axis renderer and a single
 * filled line dataset on the right axis. It adds a marker image centred on the highlighted point
 * and four price levels, rounded to the instrument step, which go to a custom right-axis renderer.
 * The y range is widened to hold those levels. Data is attached last, then the fragment scrolls to
 * the last point and the chart is redrawn.
 */
package com.dorbero.invest.ui.instrument

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.MarkerImage
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.dorbero.invest.ui.instrument.graph.DateFormatter
import com.dorbero.invest.ui.instrument.graph.GpbRendererRightYAxis
import com.dorbero.invest.ui.instrument.graph.GraphModel
import com.dorbero.invest.ui.instrument.graph.MultilineXAxisRenderer

import java.util.ArrayList

import kotlin.math.pow

import unnamed.AndroidUtils

// Renders the emitted graph model on the instrument chart
internal class ChartModelRenderer(
    private val fragment: InstrumentDetailsFragment,
    private val color: Int,
) : Function1<GraphModel, Unit> {
    /**
     * Only showDefaultValues runs when the binding or chart is absent; every chart step below
     * depends on both being present.
     */
    override operator fun invoke(it: GraphModel) {
        fragment.showDefaultValues()

        fragment.binding?.chart?.apply {
            // Clear old chart
            clear()
            invalidate()

            // X-axis with date formatter
            xAxis.valueFormatter = DateFormatter(it.shortDates)

            // Set up multiline X-axis renderer
            val multiline = MultilineXAxisRenderer(
                viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)
            )
            // The gap before a second label line is 10dp converted to pixels for the current screen
            // density.
            multiline.labelGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, fragment.requireContext().resources.displayMetrics
            )
            // The renderer reads the period from the view model at render time, so labels follow
            // whatever period is current when the model arrives.
            multiline.period = fragment.viewModel.graphPeriod
            multiline.monthLabels = resources.getStringArray(2130903051)
            multiline.dayLabels = resources.getStringArray(2130903052)
            setXAxisRenderer(multiline)

            setExtraBottomOffset(20f)

            // Build line dataset
            val combinedData = CombinedData()
            // Points keep the item order and their own x values; an empty item list falls to the
            // else branch and yields an empty dataset.
            val candleEntry = it.items.map { item -> item.point }
            val fragmentContext = fragment.requireContext()

            // A single point is drawn as a flat line across two x positions
            val lineEntries = ArrayList<Entry>()
            if (candleEntry.size == 1) {
                // The single point's own x is dropped: it is redrawn at x 0 and 1 with its y, so
                // the chart has a segment to draw.
                lineEntries.add(Entry(0f, candleEntry.first().y))
                lineEntries.add(Entry(1f, candleEntry.first().y))
            } else {
                lineEntries.addAll(candleEntry)
            }

            val lineDataSet = LineDataSet(lineEntries, "")
            val dataSets = ArrayList<LineDataSet>()
            lineDataSet.setDrawIcons(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
            lineDataSet.setDrawCircles(false)
            lineDataSet.lineWidth = 2f
            lineDataSet.setDrawVerticalHighlightIndicator(false)
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.setDrawFilled(true)
            // The fill drawable is set only when the resource resolves; otherwise the dataset
            // keeps its default fill.
            val fill = fragmentContext.getDrawable(2131230955)
            if (fill != null) {
                lineDataSet.fillDrawable = fill
            }
            val lineColor = AndroidUtils.getColor(2131100368)
            // The line has exactly one color.
            lineDataSet.setColor(lineColor)
            dataSets.add(lineDataSet)
            // The combined data holds only this line data, so dataSets[0] below is the lineDataSet
            // built above.
            combinedData.setData(LineData(dataSets))
            combinedData.notifyDataChanged()

            // The first dataset must be a LineDataSet, or the cast throws.
            val highlightDataSet = combinedData.dataSets[0] as LineDataSet
            val lineSet = highlightDataSet
            // lineSet and highlightDataSet are the same object, so this 1.5f width replaces the 2f
            // set earlier.
            lineSet.lineWidth = 1.5f
            lineSet.highlightLineWidth = 1.5f
            lineSet.highLightColor = color
            highlightDataSet.setDrawHorizontalHighlightIndicator(false)

            xAxis.setLabelCount(4, true)

            // Set up marker centred on the highlighted point
            val marker = MarkerImage(context, 2131230956)
            val markerDrawable = ResourcesCompat.getDrawable(resources, 2131230956, null) as BitmapDrawable
            val width = markerDrawable.bitmap.width.toFloat()
            val height = markerDrawable.bitmap.height.toFloat()
            // Shifting by half the bitmap size puts the image's centre on the point instead of its
            // top-left corner; a 40x40 bitmap gets offset (-20, -20).
            marker.setOffset(-width / 2, -height / 2)
            setMarker(marker)

            // Set up axis
            val graph = fragment.viewModel.instrumentData.graphData.value
            // Each bound comes from the view model's graph data, then from the chart's current
            // right-axis bound, then 0.0.
            val yMin = graph?.minValue
                ?: fragment.binding?.chart?.axisRight?.axisMinimum?.toDouble()
                ?: 0.0
            val yMax = graph?.maxValue
                ?: fragment.binding?.chart?.axisRight?.axisMaximum?.toDouble()
                ?: 0.0
            val scale = fragment.viewModel.getSecModel()?.sec?.scale ?: 2
            val step = fragment.viewModel.getSecModel()?.sec?.step ?: 2

            // A step of 0 counts as 1, so delta is never zero; scale 2 with step 5 gives 5 / 100 =
            // 0.05.
            val delta = (if (step == 0) 1 else step) / (10.0).pow(scale)
            // Four price levels rounded to the instrument step
            val yTop = InstrumentDetailsFragment.roundToStep(scale, yMax, delta, 1)
            // The middle levels start at two thirds and one third of the range; with yMin 100 and
            // yMax 130 they are rounded from 120 and 110, the upper two with direction 1 and the
            // lower two with -1.
            var yUpper = InstrumentDetailsFragment.roundToStep(scale, (2 * yMax + yMin) / 3, delta, 1)
            var yLower = InstrumentDetailsFragment.roundToStep(scale, (2 * yMin + yMax) / 3, delta, -1)
            var yLow = InstrumentDetailsFragment.roundToStep(scale, yMin, delta, -1)
            // When the rounded span is under four steps, the levels are spaced one delta apart
            // below yTop instead; with delta 0.05 and yTop 10.10 they become 10.05, 10.00 and
            // 9.95.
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

            // The emitted model's max is raised to at least the top level and its min lowered to
            // at most the lowest level, so all four levels fall inside the axis range.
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

            // Data is attached only after the renderers, marker and axis bounds are set, and the
            // scroll follows, so it acts on the new entries.
            this.data = combinedData
            fragment.scrollChartToLast()

            invalidate()
        }
    }
}

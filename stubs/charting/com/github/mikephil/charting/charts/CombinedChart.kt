// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerImage
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs

/**
 * A chart view that draws its line data sets (line and fill), the x axis and both y axes with
 * their labels, and the highlighted point with its indicator lines and marker. A touch or a drag
 * highlights the entry nearest to the finger.
 */
class CombinedChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    init {
        Utils.init(context)
    }

    val viewPortHandler = ViewPortHandler()
    val xAxis = XAxis().apply { position = XAxis.XAxisPosition.TOP }
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    /**
     * Neither the legend nor the description is ever drawn in this stub, so settings made on them
     * have no visible effect, unlike MPAndroidChart, which draws both by default.
     */
    val legend = Legend()
    val description = Description()

    private val leftAxisTransformer = Transformer(viewPortHandler)
    private val rightAxisTransformer = Transformer(viewPortHandler)
    private var xAxisRenderer = XAxisRenderer(viewPortHandler, xAxis, leftAxisTransformer)
    private var rendererLeftYAxis = YAxisRenderer(viewPortHandler, axisLeft, leftAxisTransformer)
    private var rendererRightYAxis = YAxisRenderer(viewPortHandler, axisRight, rightAxisTransformer)

    var data: CombinedData? = null
        set(value) {
            field = value
            indicesToHighlight = null
            invalidate()
        }

    private var noDataText = "No chart data available."
    private var drawGridBackground = false
    private var doubleTapToZoomEnabled = true
    private var highlightPerDragEnabled = true
    private var scaleEnabled = true
    private var dragEnabled = true
    private var minOffset = Utils.convertDpToPixel(15f)
    private var extraLeftOffset = 0f
    private var extraTopOffset = 0f
    private var extraRightOffset = 0f
    private var extraBottomOffset = 0f
    private var marker: MarkerImage? = null
    private var gestureListener: OnChartGestureListener? = null
    private var selectionListener: OnChartValueSelectedListener? = null
    private var indicesToHighlight: Highlight? = null

    private val infoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(247, 189, 51)
        textAlign = Paint.Align.CENTER
        textSize = Utils.convertDpToPixel(12f)
    }
    private val gridBackgroundPaint = Paint().apply { color = Color.rgb(240, 240, 240) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setNoDataText(text: String) {
        noDataText = text
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    /**
     * Nothing in this stub reads this flag, so it changes nothing; MPAndroidChart zooms in on a
     * double tap when it is on.
     */
    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
        doubleTapToZoomEnabled = enabled
    }

    fun setHighlightPerDragEnabled(enabled: Boolean) {
        highlightPerDragEnabled = enabled
    }

    /**
     * Nothing in this stub reads this flag, and it has no pinch or axis scaling at all, unlike
     * MPAndroidChart, where this switch turns scaling on both axes on or off.
     */
    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    /** Offsets are given in dp. */
    fun setMinOffset(minOffset: Float) {
        this.minOffset = Utils.convertDpToPixel(minOffset)
    }

    fun setExtraLeftOffset(offset: Float) {
        extraLeftOffset = Utils.convertDpToPixel(offset)
    }

    fun setExtraTopOffset(offset: Float) {
        extraTopOffset = Utils.convertDpToPixel(offset)
    }

    fun setExtraRightOffset(offset: Float) {
        extraRightOffset = Utils.convertDpToPixel(offset)
    }

    fun setExtraBottomOffset(offset: Float) {
        extraBottomOffset = Utils.convertDpToPixel(offset)
    }

    fun setMarker(marker: MarkerImage?) {
        this.marker = marker
    }

    fun setOnChartGestureListener(listener: OnChartGestureListener?) {
        gestureListener = listener
    }

    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener?) {
        selectionListener = listener
    }

    fun setXAxisRenderer(renderer: XAxisRenderer) {
        xAxisRenderer = renderer
    }

    fun setRendererLeftYAxis(renderer: YAxisRenderer) {
        rendererLeftYAxis = renderer
    }

    fun setRendererRightYAxis(renderer: YAxisRenderer) {
        rendererRightYAxis = renderer
    }

    fun getTransformer(which: YAxis.AxisDependency): Transformer =
        if (which == YAxis.AxisDependency.LEFT) leftAxisTransformer else rightAxisTransformer

    /** Drops the data and the highlight. */
    fun clear() {
        data = null
        invalidate()
    }

    /**
     * Highlights the entry the highlight points at, or nothing for null; with callListener the
     * selection listener hears of it.
     */
    fun highlightValue(high: Highlight?, callListener: Boolean) {
        val entry = high?.let { data?.getEntryForHighlight(it) }
        indicesToHighlight = if (high == null || entry == null) null else Highlight(entry.x, entry.y, high.dataSetIndex)
        if (callListener) {
            val highlighted = indicesToHighlight
            if (highlighted == null) selectionListener?.onNothingSelected()
            else selectionListener?.onValueSelected(entry, highlighted)
        }
        invalidate()
    }

    fun highlightValue(high: Highlight?) = highlightValue(high, false)

    private fun prepare() {
        val chartData = data ?: return
        axisLeft.calculate(chartData.getYMin(YAxis.AxisDependency.LEFT), chartData.getYMax(YAxis.AxisDependency.LEFT))
        axisRight.calculate(chartData.getYMin(YAxis.AxisDependency.RIGHT), chartData.getYMax(YAxis.AxisDependency.RIGHT))
        xAxis.calculate(chartData.xMin, chartData.xMax)
        rendererLeftYAxis.computeAxis(axisLeft.mAxisMinimum, axisLeft.mAxisMaximum)
        rendererRightYAxis.computeAxis(axisRight.mAxisMinimum, axisRight.mAxisMaximum)
        xAxisRenderer.computeAxis(xAxis.mAxisMinimum, xAxis.mAxisMaximum)

        viewPortHandler.setChartDimens(width.toFloat(), height.toFloat())
        val xLabels = xAxisRenderer.labelHeight()
        val bottomLabels = if (xAxis.position == XAxis.XAxisPosition.BOTTOM || xAxis.position == XAxis.XAxisPosition.BOTH_SIDED) xLabels else 0f
        val topLabels = if (xAxis.position == XAxis.XAxisPosition.TOP || xAxis.position == XAxis.XAxisPosition.BOTH_SIDED) xLabels else 0f
        viewPortHandler.restrainViewPort(
            maxOf(minOffset, rendererLeftYAxis.labelWidth()) + extraLeftOffset,
            maxOf(minOffset, topLabels) + extraTopOffset,
            maxOf(minOffset, rendererRightYAxis.labelWidth()) + extraRightOffset,
            maxOf(minOffset, bottomLabels) + extraBottomOffset
        )
        val deltaX = xAxis.mAxisMaximum - xAxis.mAxisMinimum
        leftAxisTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, deltaX, axisLeft.mAxisMaximum - axisLeft.mAxisMinimum, axisLeft.mAxisMinimum)
        rightAxisTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, deltaX, axisRight.mAxisMaximum - axisRight.mAxisMinimum, axisRight.mAxisMinimum)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val chartData = data
        if (chartData == null) {
            if (noDataText.isNotEmpty()) canvas.drawText(noDataText, width / 2f, height / 2f, infoPaint)
            return
        }
        prepare()
        if (drawGridBackground) canvas.drawRect(viewPortHandler.contentRect, gridBackgroundPaint)
        xAxisRenderer.renderGridLines(canvas)
        rendererLeftYAxis.renderGridLines(canvas)
        rendererRightYAxis.renderGridLines(canvas)
        chartData.dataSets.forEach { drawDataSet(canvas, it) }
        xAxisRenderer.renderAxisLine(canvas)
        rendererLeftYAxis.renderAxisLine(canvas)
        rendererRightYAxis.renderAxisLine(canvas)
        drawHighlight(canvas, chartData)
        xAxisRenderer.renderAxisLabels(canvas)
        rendererLeftYAxis.renderAxisLabels(canvas)
        rendererRightYAxis.renderAxisLabels(canvas)
    }

    private fun drawDataSet(canvas: Canvas, dataSet: LineDataSet) {
        if (dataSet.getEntryCount() == 0) return
        val trans = getTransformer(dataSet.axisDependency)
        val line = Path()
        dataSet.values.forEachIndexed { i, entry ->
            val x = trans.pixelForX(entry.x)
            val y = trans.pixelForY(entry.y)
            if (i == 0) line.moveTo(x, y) else line.lineTo(x, y)
        }
        val fill = dataSet.fillDrawable
        if (dataSet.isDrawFilledEnabled && fill != null) {
            val area = Path(line)
            area.lineTo(trans.pixelForX(dataSet.values.last().x), viewPortHandler.contentBottom())
            area.lineTo(trans.pixelForX(dataSet.values.first().x), viewPortHandler.contentBottom())
            area.close()
            canvas.save()
            canvas.clipPath(area)
            fill.setBounds(
                viewPortHandler.contentLeft().toInt(), viewPortHandler.contentTop().toInt(),
                viewPortHandler.contentRight().toInt(), viewPortHandler.contentBottom().toInt()
            )
            fill.draw(canvas)
            canvas.restore()
        }
        // Value labels and icons are never drawn here, whatever setDrawValues and setDrawIcons
        // say; MPAndroidChart draws the value text over each point when values are enabled.
        linePaint.color = dataSet.getColor()
        linePaint.strokeWidth = dataSet.lineWidth
        canvas.drawPath(line, linePaint)
        if (dataSet.isDrawCirclesEnabled) {
            linePaint.style = Paint.Style.FILL
            dataSet.values.forEach {
                canvas.drawCircle(trans.pixelForX(it.x), trans.pixelForY(it.y), Utils.convertDpToPixel(4f), linePaint)
            }
            linePaint.style = Paint.Style.STROKE
        }
    }

    private fun drawHighlight(canvas: Canvas, chartData: CombinedData) {
        val high = indicesToHighlight ?: return
        val dataSet = chartData.dataSets.getOrNull(high.dataSetIndex) ?: return
        if (!dataSet.isHighlightEnabled) return
        val trans = getTransformer(dataSet.axisDependency)
        val x = trans.pixelForX(high.x)
        val y = trans.pixelForY(high.y)
        high.drawX = x
        high.drawY = y
        highlightPaint.color = dataSet.highLightColor
        highlightPaint.strokeWidth = dataSet.highlightLineWidth
        if (dataSet.isVerticalHighlightIndicatorEnabled) {
            canvas.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), highlightPaint)
        }
        if (dataSet.isHorizontalHighlightIndicatorEnabled) {
            canvas.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, highlightPaint)
        }
        marker?.draw(canvas, x, y)
    }

    /** The highlight for the entry nearest to the pixel x of a touch. */
    private fun highlightAt(px: Float): Highlight? {
        val chartData = data ?: return null
        var best: Highlight? = null
        var bestDistance = Float.MAX_VALUE
        chartData.dataSets.forEachIndexed { index, dataSet ->
            val trans = getTransformer(dataSet.axisDependency)
            val entry = dataSet.getEntryForXValue(trans.valueForPixelX(px), Float.NaN, DataSet.Rounding.CLOSEST)
                ?: return@forEachIndexed
            val distance = abs(trans.pixelForX(entry.x) - px)
            if (distance < bestDistance) {
                bestDistance = distance
                best = Highlight(entry.x, entry.y, index)
            }
        }
        return best
    }

    private var touchStartX = 0f
    private var touchStartY = 0f
    private var lastGesture = ChartTouchListener.ChartGesture.NONE
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data == null) return false
        // Only down, move, up and cancel are handled; this stub never calls onChartLongPressed,
        // onChartDoubleTapped, onChartFling or onChartScale, unlike MPAndroidChart, which detects
        // those gestures.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                touchStartY = event.y
                lastGesture = ChartTouchListener.ChartGesture.NONE
                gestureListener?.onChartGestureStart(event, lastGesture)
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = event.x - touchStartX
                val dY = event.y - touchStartY
                if (lastGesture == ChartTouchListener.ChartGesture.DRAG || abs(dX) > touchSlop || abs(dY) > touchSlop) {
                    lastGesture = ChartTouchListener.ChartGesture.DRAG
                    // The view itself never pans here: a drag only reports the distance from the
                    // touch start to the listener and moves the highlight, whereas MPAndroidChart
                    // also translates the viewport of a zoomed chart.
                    if (dragEnabled) {
                        gestureListener?.onChartTranslate(event, dX, dY)
                        if (highlightPerDragEnabled) highlightValue(highlightAt(event.x), true)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (lastGesture == ChartTouchListener.ChartGesture.NONE) {
                    lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP
                    gestureListener?.onChartSingleTapped(event)
                    highlightValue(highlightAt(event.x), true)
                }
                gestureListener?.onChartGestureEnd(event, lastGesture)
            }
            MotionEvent.ACTION_CANCEL -> gestureListener?.onChartGestureEnd(event, lastGesture)
        }
        return true
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.utils

/** Maps values (x, y) to pixels inside the view port's content area, and back for x. */
class Transformer(private val viewPortHandler: ViewPortHandler) {
    private var xMin = 0f
    private var deltaX = 1f
    private var yMin = 0f
    private var deltaY = 1f

    fun prepareMatrixValuePx(xChartMin: Float, deltaX: Float, deltaY: Float, yChartMin: Float) {
        xMin = xChartMin
        this.deltaX = if (deltaX == 0f) 1f else deltaX
        yMin = yChartMin
        this.deltaY = if (deltaY == 0f) 1f else deltaY
    }

    /** Turns pairs of values (x0, y0, x1, y1, ...) into pixel positions in place. */
    fun pointValuesToPixel(pts: FloatArray) {
        var i = 0
        while (i + 1 < pts.size) {
            pts[i] = pixelForX(pts[i])
            pts[i + 1] = pixelForY(pts[i + 1])
            i += 2
        }
    }

    fun pixelForX(x: Float) = viewPortHandler.contentLeft() + (x - xMin) / deltaX * viewPortHandler.contentWidth()

    fun pixelForY(y: Float) = viewPortHandler.contentBottom() - (y - yMin) / deltaY * viewPortHandler.contentHeight()

    fun valueForPixelX(px: Float) = xMin + (px - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * deltaX
}

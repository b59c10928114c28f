// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue

object Utils {
    @JvmField
    val FLOAT_EPSILON = java.lang.Float.intBitsToFloat(1)

    private var density = 1f

    /** Takes the screen density; the chart calls it when it is created. */
    @JvmStatic
    fun init(context: Context) {
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
    }

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * density

    @JvmStatic
    fun calcTextWidth(paint: Paint, text: String): Int = paint.measureText(text).toInt()

    @JvmStatic
    fun calcTextHeight(paint: Paint, text: String): Int {
        val bounds = android.graphics.Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    /**
     * Draws text whose anchor point (fractions of its width and line height) sits at x, y.
     */
    @JvmStatic
    fun drawXAxisValue(c: Canvas, text: String, x: Float, y: Float, paint: Paint, anchor: MPPointF, angleDegrees: Float) {
        val align = paint.textAlign
        paint.textAlign = Paint.Align.LEFT
        val metrics = paint.fontMetrics
        val lineHeight = metrics.descent - metrics.ascent
        val drawX = x - paint.measureText(text) * anchor.x
        val drawY = y - lineHeight * anchor.y - metrics.ascent
        if (angleDegrees != 0f) {
            c.save()
            c.rotate(angleDegrees, x, y)
            c.drawText(text, drawX, drawY, paint)
            c.restore()
        } else {
            c.drawText(text, drawX, drawY, paint)
        }
        paint.textAlign = align
    }
}

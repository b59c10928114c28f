// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.utils.MPPointF

/** An image drawn at the highlighted point, moved by its offset. */
class MarkerImage(context: Context, drawableResourceId: Int) {
    private val drawable = ContextCompat.getDrawable(context, drawableResourceId)
    var offset = MPPointF()

    fun setOffset(offsetX: Float, offsetY: Float) {
        offset = MPPointF(offsetX, offsetY)
    }

    fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val image = drawable ?: return
        val left = (posX + offset.x).toInt()
        val top = (posY + offset.y).toInt()
        image.setBounds(left, top, left + image.intrinsicWidth, top + image.intrinsicHeight)
        image.draw(canvas)
    }
}

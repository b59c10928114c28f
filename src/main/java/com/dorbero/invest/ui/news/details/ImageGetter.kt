/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty placeholder at
 * once, then loads the bitmap with Picasso on an IO coroutine, scales it to the screen width while
 * keeping its aspect ratio, and puts it inside the placeholder. Reassigning the text on the main
 * thread then makes the view lay out again.
 */
package com.dorbero.invest.ui.news.details

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageGetter(
    private val resources: Resources,
    textView: AppCompatTextView
) : Html.ImageGetter {

    private val textView: TextView = textView

    override fun getDrawable(url: String): Drawable {
        val placeHolder = BitmapDrawablePlaceHolder(resources)
        GlobalScope.launch(Dispatchers.IO) {
            // Any load or decode failure is swallowed here, so the placeholder stays empty and
            // draws nothing.
            runCatching {
                val bitmap = Picasso.get().load(url).get()
                val drawable = BitmapDrawable(resources, bitmap)
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                // Height keeps the aspect ratio: with a 1080 px screen and an 800x400 image, the
                // ratio is 2.0 and h is 540.
                val h = (screenWidth / ratio).toInt()
                drawable.setBounds(10, 20, screenWidth, h)
                placeHolder.drawable = drawable
                placeHolder.setBounds(10, 20, screenWidth, h)

                // Re-setting the text makes the TextView re-layout with the loaded image
                withContext(Dispatchers.Main) {
                    textView.text = textView.text
                }
            }
        }
        return placeHolder
    }

    /**
     * Built with a null bitmap, so it draws nothing until the coroutine assigns the loaded
     * drawable.
     */
    class BitmapDrawablePlaceHolder(res: Resources) : BitmapDrawable(res, null as Bitmap?) {
        var drawable: Drawable? = null
        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }
}

/*
 * Supplies images to Html.fromHtml for a TextView. getDrawable returns an empty placeholder at
 * once. A background coroutine then loads the bitmap, scales it to the screen width while keeping
 * its aspect ratio, and places it inside the placeholder. Finally the text is reassigned on the
 * main thread so the TextView lays out again with the image.
 */
package com.dorbero.invest.ui.news

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ImageLoader
import unnamed.ImageRequest

class ImageGetter(
    private val resources: Resources,
    private val textView: TextView
) : Html.ImageGetter {

    override fun getDrawable(url: String): Drawable {
        val placeholder = BitmapDrawablePlaceHolder(resources)

        GlobalScope.launch(Dispatchers.IO) {
            // Loading errors are swallowed; the placeholder then stays empty.
            runCatching {
                val imageLoader = ImageLoader.getInstance()
                // A blank URL fails this check, and runCatching swallows the error.
                require(!url.trim().isEmpty()) { "Path must not be empty." }

                val imageUri = Uri.parse(url)

                val bitmapDrawable = BitmapDrawable(
                    resources,
                    ImageRequest(imageLoader, imageUri).load()
                )
                // The width comes from the whole display, not from the TextView.
                val requiredWidth = Resources.getSystem().displayMetrics.widthPixels
                val proportions: Float = bitmapDrawable.intrinsicWidth.toFloat() /
                        bitmapDrawable.intrinsicHeight.toFloat()
                // For example, a 1080 px display and a 400×200 image give a ratio of 2.0 and a
                // height of 540.
                val requiredHeight = (requiredWidth / proportions).toInt()
                // Bounds start at (10, 20) but end at the full width and height, so the drawn area
                // is 10 px narrower and 20 px shorter than computed.
                val left = 10
                val top = 20
                val right = requiredWidth
                val bottom = requiredHeight
                bitmapDrawable.setBounds(left, top, right, bottom)
                placeholder.drawable = bitmapDrawable
                placeholder.setBounds(left, top, right, bottom)
                // Views may only be touched on the main thread. Reassigning the text makes the
                // TextView measure the placeholder again with its new bounds.
                withContext(Dispatchers.Main) {
                    textView.text = textView.text
                }
            }
        }

        return placeholder
    }

    /**
     * The placeholder is built with no bitmap and draws nothing until a loaded drawable is set.
     */
    class BitmapDrawablePlaceHolder(res: Resources) : BitmapDrawable(res, null as Bitmap?) {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            if (drawable != null) {
                drawable!!.draw(canvas)
            }
        }
    }
}

/*
 * Shows a list of investment idea answers as image rows. Each item's base64 image string is
 * decoded into a bitmap, cached, and shown with a scale type chosen from its aspect ratio. Tapping
 * a row passes the item and its position to the click listener.
 */
package com.dorbero.invest.ui.portfolio.showcase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.dorbero.invest.R
import unnamed.setVisible

class ShowcaseAdapter(
    private val items: List<InvestIdeasAnswer>,
    private val clickListener: (dataID: InvestIdeasAnswer, pos: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Because this cache lives in the companion, all adapter instances share it. Entries are keyed
     * by the full base64 string and nothing here removes them.
     */
    private companion object {
        // Decoded bitmaps keyed by their base64 source
        val bitmapCache = LinkedHashMap<String, Bitmap>()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        position.let { pos ->
            (holder as ShowcaseHolder).apply {
                val item = items[pos]
                // The divider is hidden only under the last row.
                val lastItem = pos == items.size - 1
                itemView.findViewById<View>(R.id.view_divider).setVisible(!lastItem)
                val bitmap: Bitmap? = try {
                    // A string seen before skips decoding. A malformed base64 string makes decode
                    // throw, and the catch turns that into a null bitmap.
                    bitmapCache.getOrPut(item.image) {
                        val bytes = Base64.decode(item.image.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                } catch (e: Exception) {
                    null
                }
                val image = BitmapDrawable(itemView.resources, bitmap)
                // This is integer division, so 1000x500 and 1400x500 both give 2 and get FIT_XY,
                // while 900x500 gives 1. With no bitmap the ratio is null and CENTER_INSIDE is
                // used.
                val ratio = image.bitmap?.let { it.width / it.height }
                val type = if (ratio != 2) {
                    ImageView.ScaleType.CENTER_INSIDE
                } else {
                    ImageView.ScaleType.FIT_XY
                }
                itemView.findViewById<ImageView>(R.id.image_view).apply {
                    scaleType = type
                    setImageDrawable(image)
                }
                itemView.setOnClickListener { clickListener(item, pos) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_showcase_image,
            parent,
            false
        ).let {
            ShowcaseHolder(it)
        }

    class ShowcaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

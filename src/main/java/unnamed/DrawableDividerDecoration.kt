/*
 * Reserves space under each row and paints a drawable into it. drawableFor chooses the drawable,
 * and both getItemOffsets and onDraw use that same choice.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] below every row but the last, and [lastDivider], when given, below the last row.
 */
class DrawableDividerDecoration(
    private val divider: Drawable,
    private val lastDivider: Drawable?
) : RecyclerView.ItemDecoration() {

    private fun drawableFor(view: View, parent: RecyclerView): Drawable? {
        // NO_POSITION, for example for a row being removed, means no drawable and no space.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return null
        // With no adapter, last is -1. No row matches it, so every row gets the divider.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        return if (position == last) lastDivider else divider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The bottom offset equals the drawable's own height. A null lastDivider leaves the last
        // row with no gap.
        outRect.bottom = drawableFor(view, parent)?.intrinsicHeight ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val drawable = drawableFor(child, parent) ?: continue
            // Drawing starts below the bottom margin, inside the gap that getItemOffsets reserved,
            // and spans the parent's width minus its padding.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight)
            drawable.draw(c)
        }
    }
}

/*
 * Offsets only the item at the final adapter position, by 200 pixels; all other items are left
 * untouched.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Adds extra bottom space below the last item of the list.
class MemberItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // With no adapter attached, no offset is added at all.
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        val position = parent.getChildAdapterPosition(view)

        // With 10 items, only position 9 equals 10 - 1 and gets the extra space.
        if (position == itemCount - 1) {
            outRect.bottom = 200
        }
    }
}

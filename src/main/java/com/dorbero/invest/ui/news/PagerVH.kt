/*
 * Plain view holder for pager pages; the adapter looks up child views itself on each bind.
 */
package com.dorbero.invest.ui.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PagerVH(
    itemView: View
) : RecyclerView.ViewHolder(itemView)

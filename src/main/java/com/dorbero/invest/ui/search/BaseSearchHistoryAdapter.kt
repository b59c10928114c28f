/*
 * Binds plain history strings to rows with the item_search layout and passes the tapped string to
 * a callback. Diffing treats two rows as equal only when the strings are equal, so identity and
 * content use the same check.
 */
package com.dorbero.invest.ui.search

import android.view.View
import android.widget.TextView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class BaseSearchHistoryAdapter(
    private val onItemClick: (String) -> Unit
) :
    BaseAdapter<String>() {

    override fun getLayoutRes(position: Int) =
        R.layout.item_search


    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem


    override fun areContentsTheSame(oldItem: String, newItem: String) =
        oldItem == newItem


    override fun createViewHolder(itemView: View, viewType: Int): BaseHolder<String> =
        SearchHolder(itemView, onItemClick)


    class SearchHolder(
        itemView: View, private val onClickItem: (String) -> Unit
    ) : BaseHolder<String>(itemView) {

        // The click listener is replaced on every bind, so a recycled row always reports its
        // current text.
        override fun bind(item: String) {
            itemView.findViewById<TextView>(R.id.historyOfSearch).text = item
            itemView.setOnClickListener {
                onClickItem(item)
            }
        }

    }

}

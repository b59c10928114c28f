/*
 * Binds a News item into a list row. The caption shows the agency name and date joined by a comma,
 * the header shows the title, and tapping the row passes the item to the listener.
 */
package com.dorbero.invest.ui.news

import android.view.View
import android.widget.TextView
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder

class NewsHolder(
    itemView: View,
    val listener: NewsAdapterListener
) : BaseHolder<News>(itemView) {

    /**
     * Any item that is not a News throws ClassCastException.
     */
    override fun bind(item: Any) {
        (item as News).apply {
            val source = "$agName, $dateTime"
            itemView.findViewById<TextView>(R.id.caption).text = source
            itemView.findViewById<TextView>(R.id.header).text = title
            itemView.setOnClickListener { listener.onNewsClick(this) }
        }
    }
}

/*
 * Binds one IdeaItem into a list row, filling the date, an optional market-type label, the title
 * and an HTML description, and reports a tap on the row to the listener by idea id.
 */
package com.dorbero.invest.ui.ideas

import android.view.View
import android.widget.TextView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.getString
import unnamed.myHtmlFromHtml

class IdeaHolder(view: View, private val listener: IdeasAdapterListener?) : BaseHolder<IdeaItem>(view) {

    override fun bind(item: IdeaItem) {
        itemView.setOnClickListener {
            listener?.onIdeaClick(item.id)
        }
        // Keeps only the text before the first space, so a "dd.MM.yyyy HH:mm" value shows as
        // "dd.MM.yyyy"; a value with no space is shown whole.
        itemView.findViewById<TextView>(R.id.tvDate).text = item.date.let {
            if (it.contains(' ')) it.substringBefore(" ")
            else it
        }
        // marketType is a string resource id; it is shown after a comma, and a null gives an empty
        // label.
        itemView.findViewById<TextView>(R.id.tvMarketType).text = item.marketType?.let { ", ${getString(it)}" } ?: ""
        itemView.findViewById<TextView>(R.id.tvName).text = item.title
        // The full HTML description is used when present; an empty one falls back to the short
        // text.
        itemView.findViewById<TextView>(R.id.tvDescription).text =
            if (item.fulldeschtml.isNotEmpty()) {
                myHtmlFromHtml(item.fulldeschtml, 0)
            } else {
                myHtmlFromHtml(item.short, 0)
            }
    }
}

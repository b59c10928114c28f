/*
 * Pager adapter that shows one IdeaItem per page in the news details layout. Each holder receives
 * the listener set when it is created.
 */
package com.dorbero.invest.ui.news.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.recycler.IdeaItem

class NewsPagerAdapter : RecyclerView.Adapter<PagerVH>() {

    /**
     * Callers change this list directly and must notify the adapter themselves, as
     * NewsBodyFragment does.
     */
    val items = ArrayList<IdeaItem>()
    var listener: NewsPagerListener? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PagerVH, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_exchange_idea_item_details, parent, false)
        // The listener is read at holder creation, so setting it later does not reach holders that
        // already exist.
        return PagerVH(view, listener)
    }
}

/*
 * Feeds story items to the pager and binds each page with the host listener. Nothing is bound
 * while the listener is null.
 */
package com.dorbero.invest.ui.portfolio.stories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import unnamed.SummaryRowBinding

class StoriesPagerAdapter : ListAdapter<StoriesItem, StoriesItemViewHolder>(StoriesDiffutils()) {

    var listener: IStoriesListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoriesItemViewHolder {
        return StoriesItemViewHolder(
            SummaryRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: StoriesItemViewHolder, position: Int) {
        listener?.let {
            holder.bind(getItem(position), it, true)
        }
    }

    override fun onBindViewHolder(holder: StoriesItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // A bind with no payloads forces the image update. A partial bind, such as the fragment's
        // notify with payload true, rebinds without it.
        val forceImageUpdate = payloads.isEmpty()
        listener?.let {
            holder.bind(getItem(position), it, forceImageUpdate)
        }
    }
}

/*
 * Backs the ideas list with a single row layout and IdeaHolder rows, and uses the idea id as row
 * identity.
 */
package com.dorbero.invest.ui.ideas

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class IdeasAdapter : BaseAdapter<IdeaItem>() {

    /**
     * This is read when each holder is created, so it must be set before rows are built; a later
     * change reaches only rows created after it.
     */
    var listener: IdeasAdapterListener? = null

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<IdeaItem> = IdeaHolder(
        view = view,
        listener = listener
    )

    override fun getItemLayout(viewType: Int) = R.layout.holder_idea

    override fun areItemsTheSame(
        oldItem: IdeaItem,
        newItem: IdeaItem
    ) = oldItem.id == newItem.id

    /**
     * Compares the shown fields except the HTML description.
     */
    override fun areContentsTheSame(
        oldItem: IdeaItem,
        newItem: IdeaItem
    ) = oldItem.date == newItem.date
            && oldItem.name == newItem.name
            && oldItem.short == newItem.short
            && oldItem.title == newItem.title
            && oldItem.marketType == newItem.marketType
}

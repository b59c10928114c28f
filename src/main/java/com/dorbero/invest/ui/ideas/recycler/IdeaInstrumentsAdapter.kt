/*
 * Supplies instrument rows for the ideas list from R.layout.idea_instrument, binding each through
 * IdeaInstrumentVH.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

internal class IdeaInstrumentsAdapter : BaseAdapter<IdeaInstrumentItem>() {

    internal var listener: IdeaInstrumentsListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.idea_instrument
    }

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<IdeaInstrumentItem> {
        // Holders receive the listener at creation, so assign listener before rows are created for
        // clicks to reach it.
        return IdeaInstrumentVH(view, listener)
    }

    /**
     * Both checks use ==, which for this data class ignores indentLevel.
     */
    override fun areItemsTheSame(
        oldItem: IdeaInstrumentItem,
        newItem: IdeaInstrumentItem
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: IdeaInstrumentItem,
        newItem: IdeaInstrumentItem
    ): Boolean {
        return oldItem == newItem
    }
}

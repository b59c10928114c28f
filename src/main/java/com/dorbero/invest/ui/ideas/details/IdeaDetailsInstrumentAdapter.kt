/*
 * Supplies instrument rows for the idea details list. It inflates R.layout.idea_detail_instrument
 * for every view type and binds each row through IdeaDetailsInstrumentVH.
 */
package com.dorbero.invest.ui.ideas.details

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class IdeaDetailsInstrumentAdapter : BaseAdapter<IdeaDetailInstrumentItem>() {

    var listener: IdeaDetailsInstrumentListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.idea_detail_instrument
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseHolder<IdeaDetailInstrumentItem> {
        // The listener is handed over when a holder is created, so holders made before listener is
        // assigned keep the old value.
        return IdeaDetailsInstrumentVH(view, listener)
    }

    override fun areItemsTheSame(
        oldItem: IdeaDetailInstrumentItem,
        newItem: IdeaDetailInstrumentItem
    ): Boolean {
        // An entry counts as the same item only when == holds and bitmap, secName, title, date and
        // companyName also match.
        return oldItem == newItem &&
            oldItem.bitmap == newItem.bitmap &&
            oldItem.secName == newItem.secName &&
            oldItem.title == newItem.title &&
            oldItem.date == newItem.date &&
            oldItem.companyName == newItem.companyName
    }

    override fun areContentsTheSame(
        oldItem: IdeaDetailInstrumentItem,
        newItem: IdeaDetailInstrumentItem
    ): Boolean {
        return oldItem == newItem
    }
}

/*
 * Inflates the same row layout for every item and creates IdeaVH holders. Each holder receives the
 * listener set at the time it is created, so listener must be assigned before any holders are
 * made.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class IdeasAdapter : BaseAdapter<IdeaItem>() {

    var listener: IdeasAdapterListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.j_incl_report
    }

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<IdeaItem> {
        return IdeaVH(view, listener)
    }

    /**
     * Two items count as the same only when they are equal and every displayed field also matches.
     */
    override fun areItemsTheSame(oldObj: IdeaItem, newObj: IdeaItem): Boolean {
        oldObj as IdeaItem
        newObj as IdeaItem

        return oldObj == newObj &&
                oldObj.icon == newObj.icon &&
                oldObj.title == newObj.title &&
                oldObj.subtitle == newObj.subtitle &&
                oldObj.description == newObj.description &&
                oldObj.summary == newObj.summary &&
                oldObj.label == newObj.label &&
                oldObj.instruments == newObj.instruments
    }

    /**
     * Contents are the same whenever the two items are equal.
     */
    override fun areContentsTheSame(oldObj: IdeaItem, newObj: IdeaItem): Boolean {
        oldObj as IdeaItem
        newObj as IdeaItem

        return oldObj == newObj
    }
}

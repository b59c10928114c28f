/*
 * Shows a list of marginal status rows. Each row pairs a fixed durability label with the item's
 * value text and forwards taps on either text to the listener. The listener is read inside bind,
 * so it must be set before rows are bound to take effect.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.view.View
import android.widget.TextView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioMarginalStatusItem
import unnamed.AndroidUtils

class PortfolioMarginalStatusAdapter : BaseAdapter<PortfolioMarginalStatusItem>() {

    var listener: PortfolioMarginalStatusListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_portfolio_marginal_status
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseHolder<PortfolioMarginalStatusItem> {
        return MarginalItemHolder(view)
    }

    override fun areItemsTheSame(
        oldItem: PortfolioMarginalStatusItem,
        newItem: PortfolioMarginalStatusItem
    ): Boolean {
        // Rows are matched only by their displayed value, so two rows with equal value strings
        // count as the same item.
        return oldItem.value == newItem.value
    }

    override fun areContentsTheSame(
        oldItem: PortfolioMarginalStatusItem,
        newItem: PortfolioMarginalStatusItem
    ): Boolean {
        // Returns true for every pair, so once rows match by value their contents are never
        // treated as different.
        return true
    }

    inner class MarginalItemHolder(
        view: View
    ) : BaseHolder<PortfolioMarginalStatusItem>(view) {

        /**
         * Resolved once when the holder is created and reused on every bind.
         */
        val label = AndroidUtils.getString(R.string.lbl_position_durability)

        override fun bind(item: PortfolioMarginalStatusItem) {
            val tvLabel: TextView = itemView.findViewById(R.id.tv_label)
            val tvCourse: TextView = itemView.findViewById(R.id.tv_course)
            tvLabel.text = label
            tvCourse.text = item.value
            // With no listener, no click handlers are set here, and the views keep whatever
            // handlers an earlier bind gave them.
            listener?.apply {
                tvLabel.setOnClickListener { onMarginalStatusClick() }
                tvCourse.setOnClickListener { onMarginalStatusClick() }
            }
        }
    }
}

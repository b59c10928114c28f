/*
 * Shows empty-state cards with an icon, a message and an action button, and reports button taps to
 * an optional listener with the item's selectedPosition. Every view type uses the same layout and
 * holder. The diff treats equal items as the same and never reports them as changed.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioEmptyStateItem

class PortfolioEmptyStateAdapter: BaseAdapter<PortfolioEmptyStateItem>() {

    var listener: PortfolioEmptyStateListener? = null

    override fun getLayoutRes(viewType: Int): Int = R.layout.item_portfolio_empty_state

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<PortfolioEmptyStateItem> =
        PortfolioEmptyStateViewHolder(view)

    override fun areItemsTheSame(oldItem: PortfolioEmptyStateItem, newItem: PortfolioEmptyStateItem): Boolean = oldItem == newItem

    /**
     * Always true, so an item that stays equal is never rebound. Any change to its fields makes it
     * a different item instead.
     */
    override fun areContentsTheSame(
        oldItem: PortfolioEmptyStateItem,
        newItem: PortfolioEmptyStateItem
    ): Boolean = true


    inner class PortfolioEmptyStateViewHolder(view: View) : BaseHolder<PortfolioEmptyStateItem>(view) {

        override fun bind(item: PortfolioEmptyStateItem) = with(itemView) {
            // The views are looked up on every bind rather than cached in the holder.
            val icon = findViewById<ImageView>(R.id.ivIcon)
            val name = findViewById<TextView>(R.id.tvName)
            val btnAction = findViewById<Button>(R.id.btnAction)

            name.text = item.name
            btnAction.text = item.btnName
            icon.setImageDrawable(ContextCompat.getDrawable(context, item.imageId))
            // listener is read when the button is tapped, not at bind, so setting it after binding
            // still takes effect.
            btnAction.setOnClickListener {
                // The listener receives the action type the screen set on the item.
                listener?.onActionClicked(item.selectedPosition)
            }
        }
    }
}

/*
 * Shows one collapsible showcase block: a horizontal carousel of investment ideas under a title
 * that switches between the carousel and a collapsed dot. Each bind creates a new ShowcaseAdapter
 * and layout manager for the inner list. The item's own isVisible flag holds the expanded state. A
 * tap on the title flips that flag, reports it to the listener, and then updates the views.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.showcase.ShowcaseAdapter
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioShowcaseItem
import unnamed.RecyclerTouchHelper
import androidx.core.content.ContextCompat
import unnamed.gone
import unnamed.visible

class PortfolioShowcaseAdapter : BaseAdapter<PortfolioShowcaseItem>() {

    var listener: PortfolioShowcaseListener? = null

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.item_portfolio_showcase
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseHolder<PortfolioShowcaseItem> {
        return ShowcaseItemHolder(view)
    }

    override fun areItemsTheSame(
        oldItem: PortfolioShowcaseItem,
        newItem: PortfolioShowcaseItem
    ): Boolean {
        // Blocks match only when both the idea lists and the visible flags are equal.
        return oldItem.ideas == newItem.ideas && oldItem.isVisible == newItem.isVisible
    }

    override fun areContentsTheSame(
        oldItem: PortfolioShowcaseItem,
        newItem: PortfolioShowcaseItem
    ): Boolean {
        // Always true, so a matched block is never treated as having changed content.
        return true
    }

    inner class ShowcaseItemHolder(
        view: View
    ) : BaseHolder<PortfolioShowcaseItem>(view) {

        override fun bind(item: PortfolioShowcaseItem) {
            val slidesAdapter = ShowcaseAdapter(item.ideas) { idea, _ ->
                listener?.onIdeaClick(idea)
            }
            // Both drawables load on the first showSlidesOrIcon call below; that first call and
            // every later title tap share the same pair.
            val icons by lazy {
                ContextCompat.getDrawable(itemView.context, R.drawable.showcase_expand) to
                    ContextCompat.getDrawable(itemView.context, R.drawable.showcase_wiki)
            }
            with(itemView.findViewById<RecyclerView>(R.id.rv_showcase)) {
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = slidesAdapter
                addOnItemTouchListener(RecyclerTouchHelper(this).touchListener)
            }
            showSlidesOrIcon(item.isVisible, icons)
            val tvTitle: TextView = itemView.findViewById(R.id.tv_showcase_title)
            // The model flag is flipped first, so both the listener and the view update see the
            // new state.
            tvTitle.setOnClickListener {
                item.toggleVisibility()
                listener?.setSlidesVisible(item.isVisible)
                showSlidesOrIcon(item.isVisible, icons)
            }
        }

        /**
         * Expanded shows the carousel and hides the dot, while collapsed does the reverse. The
         * icon is the first drawable when expanded and the second when collapsed.
         */
        fun showSlidesOrIcon(visible: Boolean, icons: Pair<Drawable?, Drawable?>) {
            val rvShowcase = itemView.findViewById<RecyclerView>(R.id.rv_showcase)
            val btnDot = itemView.findViewById<View>(R.id.btn_dot)
            val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
            if (visible) {
                rvShowcase.visible(true)
                btnDot.gone(true)
            } else {
                rvShowcase.gone(true)
                btnDot.visible(true)
            }
            ivIcon.setImageDrawable(if (visible) icons.first else icons.second)
        }
    }
}

/*
 * Base for the holders in this package: it hands the binding's root view to
 * RecyclerView.ViewHolder and keeps the adapter listener that subclasses wire into their click and
 * edit handlers.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import androidx.viewbinding.ViewBinding
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import androidx.recyclerview.widget.RecyclerView

abstract class OfferingBuyBackViewHolder(
    binding: ViewBinding,
    val listener: OfferingBuyBackAdapter.Listener,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Receives any item type; each shown subclass returns early for items it does not render.
     */
    abstract fun bind(item: OfferingBuyBackItem)

}

/*
 * Binds the action button row by copying the item's title and enabled flag onto the button; the
 * holder sets no click handler of its own.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import androidx.appcompat.widget.AppCompatButton
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.OfferingBuyBackActionButtonBinding

class OfferingBuyBackActionButtonVH(
    val binding: OfferingBuyBackActionButtonBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        // Items of another type return early, leaving the previous label and enabled state in
        // place.
        if (item !is OfferingBuyBackItem.ActionButton) return

        (binding.button as AppCompatButton).apply {
            // The label and the enabled state are the item's on every bind.
            text = item.title
            isEnabled = item.isEnable
        }
    }

}

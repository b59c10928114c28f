/*
 * Binds a plain name/value row by copying the item's paramName and paramValue into two text views.
 * It sets no listeners, even though the base class holds one.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.OfferingBuyBackParameterRowBinding

class OfferingBuyBackParameterRowVH(
    val binding: OfferingBuyBackParameterRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        // A different item type returns early and leaves the recycled text unchanged.
        if (item !is OfferingBuyBackItem.ParameterRow) return

        binding.apply {
            paramName.text = item.paramName
            paramValue.text = item.paramValue
        }
    }

}

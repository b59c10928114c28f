/*
 * Binds a name/value row whose name can be tapped. The two texts come from the item, and a tap on
 * the name sends the item's itemID to the listener's onInfoClick.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem
import unnamed.OfferingBuyBackParameterRowBinding

class OfferingBuyBackParameterRowWithInfoButtonVH(
    val binding: OfferingBuyBackParameterRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackOrderItem.ParameterRowWithInfoButton) return

        binding.apply {
            paramName.text = item.paramName
            paramValue.text = item.paramValue
            // The lambda captures this bind's item, so after recycling, a tap reports the id of
            // the row now shown.
            paramName.setOnClickListener {
                // A null itemID is sent as an empty string, so the listener always receives a
                // non-null id.
                listener.onInfoClick(item.itemID.orEmpty())
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

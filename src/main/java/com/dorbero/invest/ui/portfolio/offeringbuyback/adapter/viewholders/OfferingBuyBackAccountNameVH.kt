/*
 * Shows the account name row of the confirmation list by putting the item's title into the
 * binding's single text view.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackConfirmItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.OfferingBuyBackTextBinding

class OfferingBuyBackAccountNameVH(
    val binding: OfferingBuyBackTextBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        // Any other item type returns early, so the view keeps the text of whatever item it showed
        // before being recycled.
        if (item !is OfferingBuyBackConfirmItem.AccountName) return

        binding.textView.apply {
            setText(item.title)
        }
    }

}

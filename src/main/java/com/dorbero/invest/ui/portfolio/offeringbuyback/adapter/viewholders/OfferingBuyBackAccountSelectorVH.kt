/*
 * Binds the account selector row of the order list by copying the item's title, balance and
 * account name into three text views. Taps on the selector area go to the listener's
 * onSubmitClick.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem
import unnamed.OfferingBuyBackAccountSelectorBinding

class OfferingBuyBackAccountSelectorVH(
    val binding: OfferingBuyBackAccountSelectorBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackOrderItem.AccountSelector) return

        binding.apply {
            title.setText(item.title)
            accountBalance.setText(item.accountBalance)
            accountName.setText(item.accountName)
            // The click lambda does not capture the item, so every selector row reports the same
            // event whichever item it shows.
            selectorView.setOnClickListener { listener.onSubmitClick() }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

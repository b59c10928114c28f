/*
 * Binds the success row by putting the item's title into the generic row's firstText view; the
 * binding's other views are left untouched.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import androidx.appcompat.widget.AppCompatTextView
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackSuccessItem
import unnamed.OfferingBuyBackRowBinding

class OfferingBuyBackSuccessVH(
    val binding: OfferingBuyBackRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        // The check is against OfferingBuyBackSuccessItem itself, so any item of that type is
        // accepted.
        if (item !is OfferingBuyBackSuccessItem) return

        binding.apply {
            (firstText as AppCompatTextView).setText(item.title)
        }
    }

}

/*
 * Binds a text row whose colour signals an error. It copies the item's text and picks between two
 * colour resources using the item's isError flag.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import androidx.core.content.ContextCompat
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.OfferingBuyBackTextBinding

class OfferingBuyBackUnderlineTextVH(
    val binding: OfferingBuyBackTextBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackItem.UnderlineRow) return

        binding.apply {
            textView.text = item.text
            val context = textView.context
            // color resource ids for the error and the regular state
            val color = if (item.isError) 2131100343 else 2131099797
            // The colour is set on every bind, so a recycled row that showed the error colour
            // returns to the regular one when isError is false.
            textView.setTextColor(ContextCompat.getColor(context, color))
        }
    }

}

/*
 * Binds the header row on the generic row binding. secondView takes the title, firstText the
 * description, and thirdView acts as the info button. The item's infoButton pair holds a
 * visibility flag first and a label second.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackInfoItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import unnamed.OfferingBuyBackRowBinding

class OfferingBuyBackHeaderVH(
    val binding: OfferingBuyBackRowBinding,
    listener: OfferingBuyBackAdapter.Listener
) : OfferingBuyBackViewHolder(binding, listener) {

    override fun bind(item: OfferingBuyBackItem) {
        if (item !is OfferingBuyBackInfoItem.Header) return

        binding.apply {
            (secondView as AppCompatTextView).setText(item.title)
            (firstText as AppCompatTextView).setText(item.description)
            // info button
            (thirdView as AppCompatButton).apply {
                // The label is set even when the button ends up hidden.
                setText(item.infoButton.second)
                if (item.infoButton.first) {
                    visibility = View.VISIBLE
                    // The handler is set only when the button is shown; a hidden button may keep
                    // an earlier bind's handler, but a GONE view receives no taps.
                    setOnClickListener { listener.onCancelClick() }
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

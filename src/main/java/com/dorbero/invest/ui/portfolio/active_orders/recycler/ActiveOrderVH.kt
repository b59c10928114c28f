/*
 * Fills one active order row from an ActiveOrderItem. The display strings are copied straight into
 * the views. The instrument gets either its bitmap or a text badge built from its name. The
 * operation label is coloured by the sell flag and the status text by the numeric state. Taps on
 * the row are reported to the adapter's listener.
 */
package com.dorbero.invest.ui.portfolio.active_orders.recycler

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem
import unnamed.ItemActiveOrderBinding
import androidx.core.content.ContextCompat
import unnamed.setGone
import unnamed.setVisible
import java.util.Locale

class ActiveOrderVH(
    view: View,
    private val listener: ActiveOrdersAdapterListener
) : BaseHolder<Any>(view) {

    companion object {
        /**
         * Used as the status colour for any state not listed below; as an ARGB colour int, 0 is
         * fully transparent.
         */
        private const val DEFAULT_VALUE: Int = 0
    }

    private val binding = ItemActiveOrderBinding.bind(view)

    override fun bind(item: Any) {
        // The adapter sends every non-String item to this holder, so any other type here throws
        // ClassCastException.
        item as ActiveOrderItem

        /** instrumentImage */
        val ticker = item.instrumentImage
        // For a cancellable order the name is swapped for "%", which the text badge then shows
        // unchanged.
        val tickerName = if (item.isCancellable) "%" else item.instrumentName
        // A bitmap takes precedence, and the text badge is hidden; without one, the badge is shown
        // instead.
        if (ticker != null) {
            binding.instrumentImage.setImageBitmap(ticker)
            binding.instrumentText.setGone(true)
        } else {
            binding.instrumentText.setVisible(true)
            // Example: "Sber-p ao" uppercases to "SBER-P AO", and removing everything except Latin
            // or Cyrillic capitals and digits leaves "SBERPAO".
            val tickerText: String = if (tickerName != "%") {
                tickerName.uppercase(Locale.getDefault())
                    .replace("[^A-ZА-Я0-9]".toRegex(), "")
            } else {
                "%"
            }
            binding.instrumentText.text = tickerText
        }
        /** instrumentImage */

        /** instrumentName */
        binding.instrumentName.text = item.instrumentName
        /** instrumentName */

        /** operationLabel */
        binding.operationLabel.text = item.operationLabel
        /** operationLabel */

        /** accountName */
        binding.accountName.text = item.accountName
        /** accountName */

        /** operationLabelColor */
        binding.operationLabel.setTextColor(if (item.isSell) currencyChangedRed else currencyChangeGreen)
        /** operationLabelColor */

        /** volumeText */
        binding.volumeText.text = item.volumeText
        /** volumeText */

        /** dateTimeText */
        binding.dateTimeText.text = item.dateTimeText
        /** dateTimeText */

        /** typeLabel */
        binding.typeLabel.text = item.typeLabel
        /** typeLabel */

        /** priceText */
        binding.priceText.text = item.priceText
        /** priceText */

        /** posOrderBadge */
        binding.posOrderBadge.visibility = if (item.isPosOrder) View.VISIBLE else View.GONE
        /** posOrderBadge */

        /** statusLabel */
        binding.statusLabel.text = item.statusLabel
        /** statusLabel */

        /** quantityText */
        binding.quantityText.text = item.quantityText
        /** quantityText */

        /** sourceLabel */
        binding.sourceLabel.text = item.sourceLabel
        /** sourceLabel */

        /** statusText */
        binding.statusText.text = item.statusText

        // States 0, 3 and 5 share one colour. -1, 1, 2 and 4 each have their own colour. Colours
        // are resolved from the row's context on every bind.
        val statusColor = when (item.state) {
            -1 -> ContextCompat.getColor(itemView.context, R.color.status_refused)
            0 -> ContextCompat.getColor(itemView.context, R.color.status_on_execution)
            1 -> ContextCompat.getColor(itemView.context, R.color.status_performed)
            2 -> ContextCompat.getColor(itemView.context, R.color.status_partially_executed)
            4 -> ContextCompat.getColor(itemView.context, R.color.status_partially_executed_and_canceled)
            3 -> ContextCompat.getColor(itemView.context, R.color.status_on_execution)
            5 -> ContextCompat.getColor(itemView.context, R.color.status_on_execution)
            else -> DEFAULT_VALUE
        }

        binding.statusText.setTextColor(statusColor)
        /** statusText */

        itemView.setOnClickListener {
            // The lambda captures the item from this bind call, so a recycled holder reports the
            // row it currently shows.
            listener.onOrderClick(item)
        }
    }
}

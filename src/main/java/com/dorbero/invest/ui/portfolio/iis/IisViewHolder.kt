/*
 * Binds one IIS account row: it always shows the client code's ucode, and when the state carries a
 * header item it also shows that item's sum and profit/loss, each formatted and followed by the
 * currency symbol. The three text views are looked up once at construction, so a layout without
 * them fails then rather than during bind. A tap on the row passes the row's client code to the
 * optional listener.
 */
package com.dorbero.invest.ui.portfolio.iis

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.AndroidUtils
import unnamed.toDoubleValue
import unnamed.precisionOf
import unnamed.applyChangeValue

class IisViewHolder internal constructor(
    private val clientCodeListener: IisAdapter.OnClientCodeClickListener?,
    view: View
) : BaseHolder<IisViewState>(view) {
    /**
     * Each lookup throws a NullPointerException naming the missing view's resource, so a wrong
     * layout fails when the holder is created.
     */
    private val changingValue: AppCompatTextView =
        itemView.findViewById<AppCompatTextView>(R.id.item_change)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.item_change))
            )
    private val sumText: AppCompatTextView =
        itemView.findViewById<AppCompatTextView>(R.id.text_value)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.text_value))
            )
    private val ucodeText: AppCompatTextView =
        itemView.findViewById<AppCompatTextView>(R.id.text_ucode)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(itemView.resources.getResourceName(R.id.text_ucode))
            )
    /**
     * The cast requires the item layout's root to be a ConstraintLayout; any other root throws
     * when the holder is created.
     */
    private val root: ConstraintLayout = itemView as ConstraintLayout
    private val context: Context = root.context
    override fun bind(data: IisViewState) {
        // The listener is nullable, so a holder built without one ignores taps.
        root.setOnClickListener { clientCodeListener?.onClientCodeClick(data.clientCode) }
        ucodeText.text = context.getString(R.string.portfolioStockIisInvest, data.clientCode.ucode)
        // With no header item, the sum and change texts are cleared.
        if (data.headerItem == null) {
            // A reused holder still shows the previous row's values, so both texts must be cleared
            // here.
            sumText.text = ""
            changingValue.text = ""
        }
        data.headerItem?.let {
            with(it) {
                // The number of decimal places comes from precisionOf applied to the same sum
                // value.
                sumText.text = "${AndroidUtils.formatNumber(sum.toDoubleValue(), precisionOf(sum), false)} $symbol"
                // The formatted profit/loss goes to applyChangeValue together with the percentage
                // and the two arrow icons and three colours held by the header item.
                changingValue.applyChangeValue(
                    "${AndroidUtils.formatNumber(profitLoss.toDoubleValue(), precisionOf(profitLoss), false)} $symbol",
                    profitLossPercent,
                    iconArrowDown,
                    iconArrowUp,
                    currencyChangedRed,
                    currencyChangeGreen,
                    greyBaliHai
                )
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

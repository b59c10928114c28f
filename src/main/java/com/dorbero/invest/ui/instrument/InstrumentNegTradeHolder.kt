package com.dorbero.invest.ui.instrument

import android.view.View
import android.widget.TextView
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.AndroidUtils

class InstrumentNegTradeHolder(
    private val view: View,
    private val currencySymbol: String,
) : BaseHolder<NegTradeSumPosition>(view) {

    /**
     * Throws ClassCastException if the adapter passes anything other than a NegTradeSumPosition.
     */
    override fun bind(item: Any) {
        (item as NegTradeSumPosition).apply {
            view.apply {
                findViewById<TextView>(R.id.balance).text = first
                findViewById<TextView>(R.id.marketPrice).bindBalanceText(third, currencySymbol, boldSpan, greySpan)
                findViewById<TextView>(R.id.pnlActual).text =
                    "${AndroidUtils.formatNumber(value, 0, false)} ${context.getString(R.string.pieces)}"
            }
            // Replaces any listener from an earlier bind, so a recycled row reports only its
            // current item.
            view.setOnClickListener {
                // Forwards the click only while this row view's id equals INITIAL_STATE (0).
                if (it.id == INITIAL_STATE)
                    action?.onUserClick(this)
            }
        }
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}

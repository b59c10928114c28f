/*
 * Fills one row from a NegTradeSumPosition. `first` becomes the balance text. `third` is rendered
 * into the market price view by bindBalanceText with the holder's currency symbol, and is passed
 * as empty when null. `value` is formatted and followed by the localized pieces label.
 */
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

    override fun bind(item: NegTradeSumPosition) {
        item.apply {
            view.apply {
                findViewById<TextView>(R.id.balance).text = first
                bindBalanceText(findViewById(R.id.marketPrice), third.orEmpty(), currencySymbol, blackFS, black40FS)
                findViewById<TextView>(R.id.pnlActual).text =
                    "${AndroidUtils.formatNumber(value, 0, false)} ${context.getString(R.string.pieces)}"
            }
            // The listener is replaced on every bind, so a recycled row's click always carries the
            // item it currently shows, together with the code 2 and this holder.
            view.setOnClickListener(ActionClickListener(2, this@InstrumentNegTradeHolder, this))
        }
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}

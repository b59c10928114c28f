/*
 * Shows DepoPosition items in the holder_instrument_depolimits layout, each bound by an
 * InstrumentDepoLimitsHolder that gets the adapter's currencySymbol.
 */
package com.dorbero.invest.ui.instrument

import android.view.View
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class InstrumentDepoLimitsAdapter : BaseAdapter<DepoPosition>() {

    /**
     * Read only when a holder is created, so set it before the list is shown; holders already made
     * keep the value they were given.
     */
    @JvmField
    var currencySymbol: String = ""

    override fun getLayoutRes(viewType: Int): Int = R.layout.holder_instrument_depolimits

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<DepoPosition> =
        InstrumentDepoLimitsHolder(view, currencySymbol)

    /**
     * Two positions count as the same item when their balanceText strings are equal.
     */
    override fun areItemsTheSame(oldItem: DepoPosition, newItem: DepoPosition): Boolean {
        return (oldItem.balanceText == newItem.balanceText)
    }

    override fun areContentsTheSame(oldItem: DepoPosition, newItem: DepoPosition): Boolean {
        return (oldItem.scode == newItem.scode
                && oldItem.ucode == newItem.ucode)
    }
}

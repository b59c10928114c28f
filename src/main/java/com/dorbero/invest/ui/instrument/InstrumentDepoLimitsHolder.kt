/*
 * Fills one row for a DepoPosition: the account name, its balance text with the currency symbol,
 * and its quantity followed by a unit chosen by instrument type.
 */
package com.dorbero.invest.ui.instrument

import android.view.View
import android.widget.TextView
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.formatNumber

class InstrumentDepoLimitsHolder(val itemView: View,
                                 val currencySymbol: String) : BaseHolder<DepoPosition>(itemView) {

    override fun bind(item: DepoPosition) {
        val depoPosition = item
        itemView.findViewById<TextView>(R.id.accountText).text = depoPosition.accountName
        val balanceText = itemView.findViewById<TextView>(R.id.balanceText)
                // The row shows balanceTextForInstrument rather than balanceText, passed to
                // bindBalanceText together with blackFS and black40FS.
                bindBalanceText(balanceText, depoPosition.balanceTextForInstrument, currencySymbol, blackFS, black40FS)
        // The formatted cbal is later joined to the unit with one space in positionText.
        val cbal = formatNumber(depoPosition.cbal,
                DEFAULT_INDEX, false)
        // Only Metals gets the metal unit, and every other instrument type falls back to the share
        // unit.
        val symbol: String = when (depoPosition.type) {
            MarketInstrumentType.Metals -> {
                itemView.context.getString(R.string.metal_short_unit)
            }
            else -> {
                itemView.context.getString(R.string.share_short_unit)
            }
        }
        itemView.findViewById<TextView>(R.id.positionText).text =
                "$cbal $symbol"
        // A tap opens the position's page.
        itemView.setOnClickListener(ActionClickListener(1, depoPosition, this))
    }

    companion object {
        /**
         * Passed to formatNumber as the second argument when formatting cbal.
         */
        const val DEFAULT_INDEX = 0
    }

}

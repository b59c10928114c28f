/*
 * Predicate that accepts a MarketInstrument only when its scode equals the scode of the
 * DepoPosition given when the matcher is built.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

internal class InstrumentScodeMatcher(private val position: DepoPosition) :
    Function1<MarketInstrument, Boolean> {
    override fun invoke(marketInstrument: MarketInstrument): Boolean {
        return marketInstrument.scode == position.scode
    }
}

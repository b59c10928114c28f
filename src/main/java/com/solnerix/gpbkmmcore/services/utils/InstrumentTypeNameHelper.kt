/*
 * Picks the display string for an instrument type from MarketInstrumentStringGetter. Shares, index
 * and bond types each get their own string, and any other type gives an empty string, so the
 * result is never null.
 */
package com.solnerix.gpbkmmcore.services.utils

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import unnamed.BondType
import unnamed.IndexType
import unnamed.InstrumentType
import unnamed.SharesType

class InstrumentTypeNameHelper(private val marketInstrumentStringGetter: MarketInstrumentStringGetter) {

    fun getName(instrumentType: InstrumentType): String {
        return when(instrumentType){
            is SharesType -> {
                marketInstrumentStringGetter.marketShares
            }
            is IndexType -> {
                marketInstrumentStringGetter.marketIndex
            }
            is BondType -> {
                marketInstrumentStringGetter.marketBonds
            }
            else -> {
                ""
            }
        }
    }
}

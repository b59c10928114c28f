/*
 * Holds a mutable list of the six instrument types with idx 0 to 5, in idx order.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

val marketTypes: ArrayList<MarketInstrumentType> = arrayListOf(
    MarketInstrumentType.Shares,
    MarketInstrumentType.Bonds,
    MarketInstrumentType.Currency,
    MarketInstrumentType.Placement,
    MarketInstrumentType.ETF,
    MarketInstrumentType.Index
)

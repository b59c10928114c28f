/*
 * Defines the market instrument kinds as singleton subtypes, each with an integer idx from 0 to 9,
 * plus Unknown at -1 as the one negative value.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

sealed class MarketInstrumentType(val idx: Int) {
    data object Shares : MarketInstrumentType(0)
    data object Bonds : MarketInstrumentType(1)
    data object Currency : MarketInstrumentType(2)
    data object Placement : MarketInstrumentType(3)
    data object ETF : MarketInstrumentType(4)
    data object Index : MarketInstrumentType(5)
    data object PublicOffering : MarketInstrumentType(6)
    data object Instructions : MarketInstrumentType(7)
    data object RepoCk : MarketInstrumentType(8)
    data object Metals : MarketInstrumentType(9)
    data object Unknown : MarketInstrumentType(-1)

    companion object {
        /**
         * Built on first access and holds all eleven subtypes, but not in idx order: Metals (idx
         * 9) comes fourth, right after Currency (idx 2).
         */
        val entries: List<MarketInstrumentType> by lazy {
            listOf(
                Shares,
                Bonds,
                Currency,
                Metals,
                Placement,
                ETF,
                Index,
                PublicOffering,
                Instructions,
                RepoCk,
                Unknown
            )
        }
    }
}

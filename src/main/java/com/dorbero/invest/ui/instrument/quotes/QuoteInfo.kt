package com.dorbero.invest.ui.instrument.quotes

/**
 * The largest buy and sell volumes of one order book, and the larger of the two, which scales
 * the rows.
 */
class QuoteInfo(var maxVolume: Double) {
    var maxBuyVolume = 0.0
    var maxSellVolume = 0.0
}

package com.dorbero.invest.ui.instrument.quotes

/**
 * The side of an order book row: buy (bids) or sell (offers).
 */
sealed class OrderDirection {
    object Buy : OrderDirection()
    object Sell : OrderDirection()
}

/*
 * Marks whether a new order buys or sells.
 */
package com.dorbero.invest.ui.neworder

enum class NewOrderOperation {
    BUY,
    SELL
}

package com.dorbero.invest.ui.portfolio.viewpager

/**
 * What the money sheet asked trade access for: a deposit goes on to the transfer screen, a
 * transfer to the withdrawal screen.
 */
enum class TradeAccessMode {
    DEPOSITE,
    TRANSFER
}

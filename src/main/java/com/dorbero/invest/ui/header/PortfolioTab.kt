package com.dorbero.invest.ui.header

/**
 * The portfolio header's account tabs; index is the tab's position.
 */
enum class PortfolioTab(val index: Int) {
    BROKERAGE(0),
    IIS(1),
}

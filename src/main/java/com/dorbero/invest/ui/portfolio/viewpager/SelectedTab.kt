package com.dorbero.invest.ui.portfolio.viewpager

/**
 * Market tabs of a portfolio page, in page order: the exchange (MOEX), SPB and the OMS/currency
 * market.
 */
enum class SelectedTab {
    MOEX,
    SPB,
    OMS
}

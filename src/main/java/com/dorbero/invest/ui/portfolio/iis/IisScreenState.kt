package com.dorbero.invest.ui.portfolio.iis

/**
 * The IIS screen's two stages: the account list and the chosen account's details.
 */
enum class IisScreenState {
    LIST,
    DETAILS
}

/*
 * Asks the view model's account service for the portfolio in the given currency for the given list
 * of strings.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.instruction.Currency

class PortfolioRequest(
    private val viewModel: HeaderViewModel,
    private val currency: Currency,
    private val list: List<String>,
) {
    fun run() {
        viewModel.accountService.requestPortfolio(
            currency,
            list
        )
    }
}

package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode

/**
 * Header events for history and order clicks, each carrying the list of client codes involved.
 */
interface PortfolioHeaderEvent {

    data class OnHistoryClicked(
        val clientCodes: List<ClientCode>,
    ) : PortfolioHeaderEvent

    data class OnOrderClicked(
        val clientCodes: List<ClientCode>,
    ) : PortfolioHeaderEvent
}

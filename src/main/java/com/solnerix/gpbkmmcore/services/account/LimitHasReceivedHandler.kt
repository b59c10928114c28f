/*
 * Handles a limit-received notice by setting the service's depo and money flags; once both are
 * set, it updates the depo position types and notifies listeners.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived

internal class LimitHasReceivedHandler(
    private val limitHasReceived: LimitHasReceived,
    private val service: AccountService,
) {
    suspend operator fun invoke() {
        if (limitHasReceived.isDepo()) {
            service.isDepoLimitHasReceived = true
            // Depo positions are reprocessed as soon as depo limits arrive, even if money limits
            // have not.
            service.reProcessDepoPositions()
        }
        if (limitHasReceived.isMoney()) {
            service.isMoneyLimitHasReceived = true
        }
        if (service.isDepoLimitHasReceived && service.isMoneyLimitHasReceived) {
            service.updateDepoPositionsType()
            service.notifier.fireAccountServiceAllLimitHasReceived(true)
            // Passes a copy, so listeners get a snapshot rather than the live list.
            service.notifier.fireAccountServicePortfolioPositions(ArrayList(service.portfolioPositions))
        }
    }
}

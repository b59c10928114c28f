package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition

/**
 * Parameters are mutable collection types, so a receiver can change what it is handed unless the
 * sender passes a copy.
 */
interface IAccountServiceNotifier: INotifier {
    fun fireAccountServiceLimNonMargins(limNonMargins: Map<String, Double>)
    fun fireAccountServiceClientCodes(clientCodes: Collection<ClientCode>)
    fun fireAccountServiceMoneyPositions(moneyPositions: List<MoneyPosition>)
    fun fireAccountServiceDepoPositions(depoPositions: List<DepoPosition>)
    fun fireAccountServicePortfolioPositions(portfolioPositions: List<PortfolioPosition>)
    fun fireAccountServiceAllLimitHasReceived(b: Boolean)
    fun fireAccountServiceTrades(trades: Set<Trade>)
    fun fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions: List<PortfolioPosition>)
}

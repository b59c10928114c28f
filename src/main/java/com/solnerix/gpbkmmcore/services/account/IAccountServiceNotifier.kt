/*
 * Declares the outbound callbacks for account state. They carry the client codes, the money, depo
 * and portfolio position lists, a String-to-Double map, a set of trades, and a flag for all limits
 * received. It extends INotifier. A separate portfolio callback exists for positions sent after
 * depo positions.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition

interface IAccountServiceNotifier: INotifier {
    fun fireAccountServiceLimNonMargins(limNonMargins: Map<String, Double>)
    fun fireAccountServiceClientCodes(clientCodes: MutableCollection<ClientCode>)
    fun fireAccountServiceMoneyPositions(moneyPositions: MutableList<MoneyPosition>)
    fun fireAccountServiceDepoPositions(depoPositions: MutableList<DepoPosition>)
    fun fireAccountServicePortfolioPositions(portfolioPositions: MutableList<PortfolioPosition>)
    fun fireAccountServiceAllLimitHasReceived(b: Boolean)
    fun fireAccountServiceTrades(trades: MutableSet<Trade>)
    fun fireAccountServicePortfolioPositionsAfterDepoPositions(portfolioPositions: MutableList<PortfolioPosition>)
}

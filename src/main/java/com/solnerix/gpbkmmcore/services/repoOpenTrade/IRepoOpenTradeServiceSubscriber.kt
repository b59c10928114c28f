/*
 * Declares the callback through which each incoming NegTrade message is handed to a subscriber.
 */
package com.solnerix.gpbkmmcore.services.repoOpenTrade

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IRepoOpenTradeServiceSubscriber: IBaseMessageSubscriber {
    fun onNegTrade(negTrade: NegTrade)
}

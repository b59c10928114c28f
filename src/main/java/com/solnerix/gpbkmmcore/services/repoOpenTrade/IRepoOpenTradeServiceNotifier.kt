/*
 * Declares one callback fired to signal that stored NegTrade records have changed.
 */
package com.solnerix.gpbkmmcore.services.repoOpenTrade

import com.solnerix.basekmmcore.INotifier

interface IRepoOpenTradeServiceNotifier: INotifier {
    fun fireRepoOpenTradeServiceNegTradeUpdateEvent()
}

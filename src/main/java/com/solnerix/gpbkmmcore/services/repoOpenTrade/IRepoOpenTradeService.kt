/*
 * Declares suspending queries over held NegTrade records: lookup by trade number, the full list,
 * and a filtered collection.
 */
package com.solnerix.gpbkmmcore.services.repoOpenTrade

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade

interface IRepoOpenTradeService: IService {
    suspend fun getNegTrade(tradeNum: Long): NegTrade?
    suspend fun getForceNegTrades(): List<NegTrade>
    suspend fun getForceFilteredNegTrades(): Collection<NegTrade>
}

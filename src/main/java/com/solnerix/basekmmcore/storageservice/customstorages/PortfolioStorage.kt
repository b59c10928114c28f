/*
 * Keeps margin portfolios in the base Storage and, for items that pass shouldSave, in a map keyed
 * by ucode, firmID and limitKind joined together. A caller can then look up one portfolio by those
 * three values through a flow.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PortfolioStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) :
    Storage<Portfolio>(21013, serviceThread, notifier, true) {

    private val _portfoliosByParamKey = HashMap<String, Portfolio>()

    /**
     * Must agree with the three-string overload below: both join the values in the same order with
     * no separator, so A1, F and 0 give A1F0.
     */
    private fun getKeyForPortfolio(portfolio: Portfolio): String {
        return portfolio.ucode + portfolio.firmID + portfolio.limitKind
    }

    /**
     * Only the index is filtered: every item, saved or not, is still passed to super.addItem.
     */
    override fun addItem(item: Portfolio, key: String?) {
        if (shouldSave(item)) {
            val keyForPortfolio = getKeyForPortfolio(item)
            _portfoliosByParamKey[keyForPortfolio] = item
        }
        super.addItem(item, key)
    }

    fun getPortfolioByParamKeyFlow(
        ucode: String,
        firmID: String,
        limitKind: String
    ): Flow<Portfolio?> {
        // Emits one value per collection, or null when no indexed portfolio has that key.
        return flow {
            // read on the service thread, emit in the collector's context
            val portfolio = withContext(serviceThread) {
                _portfoliosByParamKey[getKeyForPortfolio(ucode, firmID, limitKind)]
            }
            emit(portfolio)
        }
    }

    override fun shouldSave(item: Portfolio): Boolean {
        return item.clientType != 10 && item.futuresTrdAccId != item.ucode
    }

    private fun getKeyForPortfolio(ucode: String, firmID: String, limitKind: String): String {
        return "$ucode$firmID$limitKind"
    }

    override fun clearStorage() {
        super.clearStorage()
        _portfoliosByParamKey.clear()
    }

    fun getPortfoliosByParamKey(): Map<String, Portfolio> = _portfoliosByParamKey

    /**
     * Waits on serviceThread, then returns the map itself, not a copy.
     */
    fun getPortfoliosByParamKeySafety(): Map<String, Portfolio> = runBlocking(serviceThread) { _portfoliosByParamKey }

}

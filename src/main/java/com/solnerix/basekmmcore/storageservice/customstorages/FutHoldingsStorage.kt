/*
 * Indexes FutHolding items by account, sCode and firm joined into one string, alongside the base
 * Storage. addItem overwrites any earlier holding with the same key. The flow looks up a holding
 * on serviceThread, and clearStorage empties the base storage and the index.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.futures.FutHolding
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FutHoldingsStorage(serviceThread: CoroutineContext, notifier: IStorageNotifier) :
    Storage<FutHolding>(21007, serviceThread, notifier, true) {

    private val _futHoldingsByParamKey = mutableMapOf<String, FutHolding>()

    val futHoldingsByParamKey: Map<String, FutHolding> get() = _futHoldingsByParamKey

    private fun getKeyForFutHolding(futHolding: FutHolding): String =
        getKeyForFutHolding(futHolding.tAcc, futHolding.sCode, futHolding.firm)

    override fun addItem(item: FutHolding, key: String?) {
        val itemKey = getKeyForFutHolding(item)
        _futHoldingsByParamKey[itemKey] = item
        super.addItem(item, key)
    }

    /**
     * Emits exactly one value, which is null when no holding matches, and builds the key with the
     * same overload that addItem uses.
     */
    fun getFutHoldingByKeyFlow(tacc: String, scode: String, firm: String): Flow<FutHolding?> =
        flow {
            val holding = withContext(serviceThread) {
                _futHoldingsByParamKey[getKeyForFutHolding(tacc, scode, firm)]
            }
            emit(holding)
        }

    private fun getKeyForFutHolding(tacc: String, scode: String, firm: String): String =
        tacc + scode + firm

    override fun clearStorage() {
        super.clearStorage()
        _futHoldingsByParamKey.clear()
    }

    /**
     * The block returns the backing map itself, so the result reflects later additions and clears.
     */
    val futHoldingsByParamKeySafety: Map<String, FutHolding>
        get() = runBlocking(serviceThread) {
            _futHoldingsByParamKey
        }

}

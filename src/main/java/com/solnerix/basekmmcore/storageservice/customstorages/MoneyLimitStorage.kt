/*
 * Keeps money limits in two in-memory maps on top of the generic Storage base: one keyed by mID
 * and one by a composite string key. addItem writes both maps before handing the item to the base,
 * and clearStorage empties both before the base clears. The flow getters copy values on
 * serviceThread, and the Safety properties fetch each map through runBlocking on that same
 * context.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MoneyLimitStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : Storage<MoneyLimit>(21004, serviceThread, notifier, true) {

    private val _moneyLimitByID = HashMap<Int, MoneyLimit>()
    /**
     * The key joins valut, tag, firmID, limitKind and ucode into one string, so a later limit with
     * the same five values replaces the earlier one.
     */
    private val _moneyLimitsByKey = HashMap<String, MoneyLimit>()

    override fun addItem(item: MoneyLimit, extra: String?) {
        // A repeated mID overwrites the stored limit, so each map holds only the latest item per
        // key.
        _moneyLimitByID[item.mID] = item
        _moneyLimitsByKey[getKeyForMoneyLimits(item)] = item
        super.addItem(item, extra)
    }

    fun getMoneyLimitsByIDFlow(): Flow<List<MoneyLimit>> {
        return flow {
            // The copy runs inside serviceThread and is emitted as a snapshot list, so items added
            // later do not change what a collector received.
            val list = withContext(serviceThread) { _moneyLimitByID.values.toList() }
            emit(list)
        }
    }

    fun getMoneyLimitsByKeyFlow(): Flow<List<MoneyLimit>> {
        return flow {
            val list = withContext(serviceThread) { _moneyLimitsByKey.values.toList() }
            emit(list)
        }
    }

    private fun getKeyForMoneyLimits(moneyLimit: MoneyLimit) =
        "${moneyLimit.valut}${moneyLimit.tag}${moneyLimit.firmID}${moneyLimit.limitKind}${moneyLimit.ucode}"

    override fun clearStorage() {
        _moneyLimitByID.clear()
        _moneyLimitsByKey.clear()
        super.clearStorage()
    }

    val moneyLimitByID: Map<Int, MoneyLimit> get() = _moneyLimitByID
    val moneyLimitByIDSafety: Map<Int, MoneyLimit> get() = runBlocking(serviceThread) { moneyLimitByID }
    val moneyLimitsByKey: Map<String, MoneyLimit> get() = _moneyLimitsByKey
    val moneyLimitsByKeySafety: Map<String, MoneyLimit> get() = runBlocking(serviceThread) { moneyLimitsByKey }
}

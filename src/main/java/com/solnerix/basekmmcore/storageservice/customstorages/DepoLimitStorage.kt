/*
 * Indexes incoming DepoLimit items in three maps before handing each one to the base Storage. The
 * first map keys on trade account, scode, ucode, firmID and limitKind. The second drops the
 * account, so the latest item wins for each remaining combination, and the third also drops
 * limitKind and keeps every matching item in a set. The maps are read either directly through the
 * public views or on serviceThread through a flow or runBlocking, and clearStorage empties the
 * base and all three maps.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DepoLimitStorage(serviceThread: CoroutineContext, notifier: IStorageNotifier) :
    Storage<DepoLimit>(21005, serviceThread, notifier, true) {

    private val _depoLimitsByParamKey = mutableMapOf<String, DepoLimit>()
    private val _depoLimitsByParamKey2 = mutableMapOf<String, DepoLimit>()
    private val _depoLimitsByParamKey3 = mutableMapOf<String, HashSet<DepoLimit>>()

    val depoLimitsByParamKey: Map<String, DepoLimit> get() = _depoLimitsByParamKey
    val depoLimitsByParamKey2: Map<String, DepoLimit> get() = _depoLimitsByParamKey2
    val depoLimitsByParamKey3: Map<String, Set<DepoLimit>> get() = _depoLimitsByParamKey3

    private fun getKey3ForDepoLimit(depoLimit: DepoLimit): String =
        depoLimit.scode + depoLimit.ucode + depoLimit.firmID

    override fun addItem(item: DepoLimit, key: String?) {
        // Two limits that differ only in tradeAcc get separate entries here, but they share key2,
        // so the second map keeps whichever one arrived last.
        val itemKey = getKeyForDepoLimit(item)
        _depoLimitsByParamKey[itemKey] = item
        val key2 = getKey2ForDepoLimit(item)
        _depoLimitsByParamKey2[key2] = item
        val key3 = getKey3ForDepoLimit(item)
        // HashSet.add keeps the old element when an equal one is present, so only the
        // remove-and-add pair swaps in the newer object.
        _depoLimitsByParamKey3.getOrPut(key3) { hashSetOf() }.let {
            // An equal limit is already in the set: replace it with the new instance
            if (!it.add(item)) {
                _depoLimitsByParamKey3[key3]?.remove(item)
                _depoLimitsByParamKey3[key3]?.add(item)
            }
        }
        super.addItem(item, key)
    }

    /**
     * The values are copied on serviceThread and emitted once, so each collection gets a fresh
     * snapshot list.
     */
    fun getDepoLimitsFlow(): Flow<MutableList<DepoLimit>> = flow {
        val limits = withContext(serviceThread) {
            _depoLimitsByParamKey.values.toMutableList()
        }
        emit(limits)
    }

    private fun getKey2ForDepoLimit(depoLimit: DepoLimit): String =
        depoLimit.scode + depoLimit.ucode + depoLimit.firmID + depoLimit.limitKind

    private fun getKeyForDepoLimit(depoLimit: DepoLimit): String =
        depoLimit.tradeAcc + depoLimit.scode + depoLimit.ucode + depoLimit.firmID + depoLimit.limitKind

    override fun clearStorage() {
        super.clearStorage()
        _depoLimitsByParamKey.clear()
        _depoLimitsByParamKey2.clear()
        _depoLimitsByParamKey3.clear()
    }

    /**
     * Blocks the caller until serviceThread returns, and toMap gives a copy that later adds and
     * clears do not change.
     */
    val depoLimitsByParamKeySafety: Map<String, DepoLimit>
        get() = runBlocking(serviceThread) {
            _depoLimitsByParamKey.toMap()
        }

    /**
     * The key must be built like key2 (scode + ucode + firmID + limitKind), with no trade account.
     */
    fun getDepoFromKeySafety(key: String): DepoLimit? {
        return runBlocking(serviceThread) {
            _depoLimitsByParamKey2[key]
        }
    }

}

/*
 * Keeps futures limit records in a map keyed by their lid, firm and tAcc, next to the base
 * Storage. addItem writes each record into the map and then hands it to the base class, and
 * clearStorage empties both. getFutLimitByKeyFlow builds the same key, reads the map on
 * serviceThread and emits one value, or null when no record matches.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.futures.FutLimit
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class FutLimitStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : Storage<FutLimit>(
    21006,
    serviceThread,
    notifier,
    true
) {

    private val _futLimitsByKey = mutableMapOf<String, FutLimit>()

    private fun getKeyForFutLimit(futLimit: FutLimit): String =
        with(futLimit) { getKeyForFutLimit(lid.toString(), firm, tAcc) }

    override fun addItem(obj: FutLimit, moment: String?) {
        val key = getKeyForFutLimit(obj)
        // A later record with the same key replaces the earlier one.
        _futLimitsByKey[key] = obj
        super.addItem(obj, moment)
    }

    private fun getKeyForFutLimit(lid: String, firm: String, tacc: String): String =
        "$lid$firm$tacc"

    fun getFutLimitByKeyFlow(lid: String, firm: String, tacc: String): Flow<FutLimit?> = flow {
        // The lookup runs inside serviceThread, and the flow emits exactly once per collection.
        val limit = withContext(serviceThread) {
            futLimitsByKey[getKeyForFutLimit(lid = lid, firm = firm, tacc = tacc)]
        }
        emit(limit)
    }

    override fun clearStorage() {
        super.clearStorage()
        _futLimitsByKey.clear()
    }

    /**
     * Refers to the same map object as the private field, so writes through it change later
     * lookups.
     */
    val futLimitsByKey: MutableMap<String, FutLimit> = _futLimitsByKey

    /**
     * Returns the same map instance as futLimitsByKey.
     */
    fun getFutLimitsByKeySafety(): MutableMap<String, FutLimit> = runBlocking { _futLimitsByKey }
}

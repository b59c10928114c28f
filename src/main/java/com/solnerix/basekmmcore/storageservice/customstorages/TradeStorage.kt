/*
 * Keeps trades received by the base Storage and indexes each one twice: by its number, and by the
 * string key from doOrderKey(). addItem updates both indexes before passing the item on, and
 * clearStorage empties them after the base is cleared. Readers can get the indexes directly,
 * through blocking reads on serviceThread, or as one-shot flows whose copy is made on
 * serviceThread.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * Хранилище сделок
 */
class TradeStorage(serviceThread: CoroutineContext,
                   notifier: IStorageNotifier):
        Storage<Trade>(21003, serviceThread, notifier, true)
{
    private val _orderByNumber                     = HashMap<Long, Trade>()
    private val _ordersByNumberAndCCode            = HashMap<String, Trade>()

    override fun addItem(item: Trade, tag: String?) {
        // A later trade with the same number replaces the earlier entry, so each index holds one
        // trade per key.
        _orderByNumber[item.number] = item
        _ordersByNumberAndCCode[item.doOrderKey()] = item

        // Both indexes are filled before the base call, so anything run during super.addItem
        // already sees the new trade in them.
        super.addItem(item, tag)
    }

    /**
     * Each collection emits one list copied from the map at that moment, and flowOn makes that
     * copy on serviceThread.
     */
    val orderByNumberFlow : Flow<List<Trade>>
        get() = flow { emit(_orderByNumber.values.toList()) }.flowOn(serviceThread)

    val ordersByNumberAndCCodeFlow : Flow<List<Trade>>
        get() = flow { emit(_ordersByNumberAndCCode.values.toList()) }.flowOn(serviceThread)

    override fun clearStorage() {
        super.clearStorage()
        _orderByNumber.clear()
        _ordersByNumberAndCCode.clear()
    }

    val orderByNumber : Map<Long, Trade>
        get() = _orderByNumber

    /**
     * Runs the read inside runBlocking on serviceThread, which blocks the caller until that
     * context runs it. The result is the same map instance, not a copy.
     */
    val orderByNumberSafety : Map<Long, Trade>
        get() = runBlocking(serviceThread) { _orderByNumber }

    val ordersByNumberAndCCode : Map<String, Trade>
        get() = _ordersByNumberAndCCode

    val ordersByNumberAndCCodeSafety : Map<String, Trade>
        get() = runBlocking(serviceThread) { _ordersByNumberAndCCode }
}

/*
 * Keeps POS orders in the base Storage and in two extra hash maps, one keyed by order number and
 * one by the key from doOrderKey. Both maps are filled on each add and emptied on clear.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class POSOrderStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : Storage<POSOrder>(
    21030,
    serviceThread,
    notifier,
    true,
) {
    private val _orderByNumber = HashMap<Long, POSOrder>()

    private val _ordersByNumberAndCCode = HashMap<String, POSOrder>()

    /**
     * Both indexes are written before super.addItem, so a later order with the same number or
     * order key replaces the earlier entry.
     */
    override fun addItem(item: POSOrder, key: String?) {
        _orderByNumber[item.number] = item
        _ordersByNumberAndCCode[item.doOrderKey()] = item
        super.addItem(item, key)
    }

    /**
     * Cold flow: each collection copies the current values into a new list on serviceThread and
     * emits it once.
     */
    fun getOrderByNumberFlow(): Flow<List<POSOrder>> {
        return flow { emit(_orderByNumber.values.toList()) }.flowOn(serviceThread)
    }

    fun getOrdersByNumberAndCCodeFlow(): Flow<List<POSOrder>> {
        return flow { emit(_ordersByNumberAndCCode.values.toList()) }.flowOn(serviceThread)
    }


    override fun clearStorage() {
        super.clearStorage()
        _orderByNumber.clear()
        _ordersByNumberAndCCode.clear()
    }

    fun getOrderByNumber(): Map<Long, POSOrder> = _orderByNumber

    /**
     * Blocks the calling thread until the block has run on serviceThread, then returns the same
     * map object that getOrderByNumber returns.
     */
    fun getOrderByNumberSafety(): Map<Long, POSOrder> = runBlocking(serviceThread) { _orderByNumber }

    fun getOrdersByNumberAndCCode(): Map<String, POSOrder> = _ordersByNumberAndCCode

    fun getOrdersByNumberAndCCodeSafety(): Map<String, POSOrder> =
        runBlocking(serviceThread) { _ordersByNumberAndCCode }
}

/*
 * Stores orders in a Storage with ID 21001 and keeps two extra indexes: one keyed by order number
 * and one keyed by number plus class code. addItem updates both indexes before calling the base
 * addItem, and clearStorage empties all three. Readers use the live maps, getters that block on
 * serviceThread, or flows that snapshot the values.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class OrderStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier) :
    Storage<Order>(
        storageID = 21001,
        serviceThread = serviceThread,
        notifier = notifier,
        useDefaultStorage = true)
{
    override fun addItem(item: Order, tag: String?) {
        _orderByNumber[item.number] = item
        // The key is the number followed by ccode, so number 12 with class code "X" gives "12X".
        _ordersByNumberAndCCode[item.doOrderKey()] = item
        super.addItem(item, tag)
    }

    /**
     * flowOn runs the snapshot taken by toList on serviceThread, and the list is emitted to the
     * collector afterwards.
     */
    fun getOrderByNumberFlow() = flow {
        emit( _orderByNumber.values.toList() )
    }.flowOn(serviceThread)

    fun getOrdersByNumberAndCCodeFlow() = flow {
        emit( _ordersByNumberAndCCode.values.toList() )
    }.flowOn(serviceThread)

    /**
     * The base storage is cleared first, then both indexes.
     */
    override fun clearStorage() {
        super.clearStorage()
        _orderByNumber.clear()
        _ordersByNumberAndCCode.clear()
    }

    /**
     * A later order with the same number overwrites the earlier entry.
     */
    private val _orderByNumber: MutableMap<Long, Order> = mutableMapOf()
    val orderByNumber: Map<Long, Order> get() = _orderByNumber

    val orderByNumberSafety: Map<Long, Order>
        get() = runBlocking(serviceThread){_orderByNumber}


    private val _ordersByNumberAndCCode: MutableMap<String, Order> = mutableMapOf()
    val ordersByNumberAndCCode: Map<String, Order> get() = _ordersByNumberAndCCode

    val ordersByNumberAndCCodeSafety: Map<String, Order>
        get() = runBlocking(serviceThread) {_ordersByNumberAndCCode }
}

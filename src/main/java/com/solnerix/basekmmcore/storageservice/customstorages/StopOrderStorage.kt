/*
 * Keeps the latest version of each stop order under its number and under doOrderKey(), on top of
 * Storage. addItem overwrites both entries before the base records the order. The Safety getters
 * fetch the maps on serviceThread, and each of the two flows emits one list copy built there.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking

internal class StopOrderStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier,
) : Storage<StopOrder>(21_002, serviceThread, notifier, true) {

    /**
     * Map<Order.number, StopOrder>
     */
    val orderByNumber: Map<Long, StopOrder>
        get() = _orderByNumber

    /**
     * Map<Order.number, StopOrder>
     */
    val orderByNumberSafety: Map<Long, StopOrder>
        get() = runBlocking(serviceThread) {
            _orderByNumber
        }

    /**
     * Map<doOrderKey(StopOrder), StopOrder>
     */
    val ordersByNumberAndCCode: Map<String, StopOrder>
        get() = _ordersByNumberAndCCode

    /**
     * Map<doOrderKey(StopOrder), StopOrder>
     */
    val ordersByNumberAndCCodeSafety: Map<String, StopOrder>
        get() = runBlocking(serviceThread) {
            _ordersByNumberAndCCode
        }

    private val _orderByNumber: MutableMap<Long, StopOrder> = hashMapOf()
    private val _ordersByNumberAndCCode: MutableMap<String, StopOrder> = hashMapOf()

    /**
     * Добавляет/обновляет данные
     * @param item тип данных
     */
    override fun addItem(item: StopOrder, key: String?) {
        // A later order with the same number replaces the stored one in both maps.
        _orderByNumber[item.number] = item
        _ordersByNumberAndCCode[item.doOrderKey()] = item

        super.addItem(item, key)
    }

    /**
     * This is a cold flow: each collection copies the values on serviceThread via flowOn, emits
     * that single list and then completes.
     */
    val orderByNumberFlow
        get() = flow {
            emit(_orderByNumber.values.toList())
        }.flowOn(serviceThread)

    val ordersByNumberAndCCodeFlow
        get() = flow {
            emit(_ordersByNumberAndCCode.values.toList())
        }.flowOn(serviceThread)


    /**
     * Empties the base storage as well as both indexes.
     */
    override fun clearStorage() {
        super.clearStorage()
        _orderByNumber.clear()
        _ordersByNumberAndCCode.clear()
    }

}

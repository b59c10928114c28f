/*
 * Indexes NegDealOrder items in two in-memory maps on top of the generic Storage base: one by
 * number and one by the key from doOrderKey. addItem fills both maps before calling the base,
 * while clearStorage calls the base first and then empties the maps. The flow getters emit a
 * copied list of values, with flowOn moving the flow body to serviceThread. The Safety properties
 * fetch each map through runBlocking on that context.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking

class NegDealOrderStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : Storage<NegDealOrder>(21025, serviceThread, notifier, true) {

    private val _orderByNumber = HashMap<Long, NegDealOrder>()
    private val _ordersByNumberAndCCode = HashMap<String, NegDealOrder>()

    override fun addItem(item: NegDealOrder, extra: String?) {
        // An order whose number repeats replaces the earlier one here, and the same happens in the
        // second map when doOrderKey repeats.
        _orderByNumber[item.number] = item
        _ordersByNumberAndCCode[item.doOrderKey()] = item
        super.addItem(item, extra)
    }

    fun getOrderByNumberFlow(): Flow<List<NegDealOrder>> = flow {
            // flowOn runs this body upstream on serviceThread, so the values are copied there and
            // not in the collector's context.
            emit(_orderByNumber.values.toList())
        }.flowOn(serviceThread)

    fun getOrdersByNumberAndCCodeFlow(): Flow<List<NegDealOrder>> = flow {
        emit(_ordersByNumberAndCCode.values.toList())
    }.flowOn(serviceThread)

    override fun clearStorage() {
        super.clearStorage()
        _orderByNumber.clear()
        _ordersByNumberAndCCode.clear()
    }

    val orderByNumber: Map<Long, NegDealOrder> get() = _orderByNumber
    val orderByNumberSafety: Map<Long, NegDealOrder> get() = runBlocking(serviceThread) {  orderByNumber }
    val ordersByNumberAndCCode: Map<String, NegDealOrder> get() = _ordersByNumberAndCCode
    val ordersByNumberAndCCodeSafety: Map<String, NegDealOrder> get() = runBlocking(serviceThread) {  ordersByNumberAndCCode }
}

/*
 * Declares a service that lists orders of all four kinds, looks one up by number and type,
 * re-broadcasts the combined list and removes orders by number.
 */
package com.solnerix.gpbkmmcore.services.orders

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder
import kotlin.reflect.KClass

interface IOrderService: IService {
    fun getAllOrders():List<BaseOrderWithInstrument>
    fun <T:BaseOrder>getOrderByNumber(orderNumber:Long, orderType:KClass<out T>):T?
    fun fireBaseOrders()
    fun removeOrder(orderNumber:Long)
    fun removeStopOrder(orderNumber:Long)
    fun removeNegDealOrder(orderNumber:Long)
    fun removePosOrder(orderNumber:Long)
}

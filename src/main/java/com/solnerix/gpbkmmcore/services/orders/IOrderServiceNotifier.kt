/*
 * Declares outgoing callbacks: one per order kind, each carrying that kind's current full list,
 * plus one carrying every kind wrapped with an instrument slot. OrderService calls the per-kind
 * callback first, then the combined one.
 */
package com.solnerix.gpbkmmcore.services.orders

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

interface IOrderServiceNotifier: INotifier {
    fun fireOrderServiceOrders(orders:List<Order>)
    fun fireOrderServiceStopOrders(stopOrders:List<StopOrder>)
    fun fireOrderServicePOSOrder(posOrders:List<POSOrder>)
    fun fireOrderServiceNegDealOrders(negDealOrders:List<NegDealOrder>)
    fun fireOrderServiceAllOrders(orders: List<BaseOrderWithInstrument>)
}

/*
 * Declares the incoming handlers, one per order kind; OrderService implements them to store each
 * arriving order under its number and then publish the updated lists.
 */
package com.solnerix.gpbkmmcore.services.orders

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IOrderServiceSubscriber: IBaseMessageSubscriber {
    fun onOrder(order: Order)
    fun onStopOrder(stopOrder: StopOrder)
    fun onPOSOrder(posOrder: POSOrder)
    fun onNegDealOrder(negDealOrder: NegDealOrder)
}

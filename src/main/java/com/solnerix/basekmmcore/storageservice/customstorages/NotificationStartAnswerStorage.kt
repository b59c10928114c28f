/*
 * Stores notification answers in a Storage with ID 21081 and useDefaultStorage = true. It answers
 * whether a given order or stop order has an active notification by scanning the base items list,
 * either on the caller's thread or by blocking on serviceThread.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationStartAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class NotificationStartAnswerStorage(
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
): Storage<NotificationStartAnswer>(
    storageID = 21081,
    serviceThread = serviceThread,
    notifier = notifier,
    useDefaultStorage = true)
{
    /**
     * Active means status 0. Type 1 entries are matched by orderNum, so an item with status 0,
     * type 1 and orderNum 5 matches an order numbered 5.
     */
    fun hasActiveNotifications(order: NegDealOrder): Boolean{
        return items.any(){
            s -> s.status == 0 && s.type == 1 && order.number == s.orderNum
        }
    }

    /**
     * Runs the same test as the Order overload below inside runBlocking on serviceThread, so the
     * caller waits until the scan finishes there.
     */
    fun hasActiveNotificationsSafety(order: Order): Boolean
    {
        return runBlocking(serviceThread)
        {
            items.any(){
                s -> s.status == 0 && s.type == 1 && order.number == s.orderNum
            }
        }
    }

    fun hasActiveNotifications(order: Order): Boolean{
        return items.any(){
            s -> s.status == 0 && s.type == 1 && order.number == s.orderNum
        }
    }

    /**
     * Stop orders use type 2 and compare against stopOrderNum instead of orderNum.
     */
    fun hasActiveNotificationsSafety(stopOrder: StopOrder): Boolean{
        return runBlocking(serviceThread)
        {
            items.any(){
                s -> s.status == 0 && s.type == 2 && stopOrder.number == s.stopOrderNum
            }
        }
    }

    /**
     * Scans items on the calling thread, with the same type 2 test as the blocking version above.
     */
    fun hasActiveNotifications(stopOrder: StopOrder): Boolean{
        return items.any(){
            s -> s.status == 0 && s.type == 2 && stopOrder.number == s.stopOrderNum
        }
    }


}

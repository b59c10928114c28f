/*
 * Forwards server order messages to an order subscriber. start looks up four streams on the shared
 * ServerFlow, one each for Order, StopOrder, NegDealOrder and POSOrder. It passes each stream
 * through onNewState, collects it in the given scope and calls the matching subscriber method for
 * each element.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.orders.IOrderServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

internal class OrderServiceProcessor(
    override val subscriber: IOrderServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
) : MessageProcessorWithSend {

    private fun startServerSubscription() {
        // Because of the safe calls, a null stream from onBehaviour skips only that order type,
        // and the other types are still wired.
        serverFlow.onBehaviour(Order::class)?.onNewState()?.onEach {
            subscriber.onOrder(it)
        }?.collect(scope)
        serverFlow.onBehaviour(StopOrder::class)?.onNewState()?.onEach {
            subscriber.onStopOrder(it)
        }?.collect(scope)
        serverFlow.onBehaviour(NegDealOrder::class)?.onNewState()?.onEach {
            subscriber.onNegDealOrder(it)
        }?.collect(scope)
        serverFlow.onBehaviour(POSOrder::class)?.onNewState()?.onEach {
            subscriber.onPOSOrder(it)
        }?.collect(scope)
    }

    override fun start() {
        startServerSubscription()
    }

}

/*
 * Forwards authentication replies from the server to a trade-access subscriber. start() subscribes
 * to the AuthAnswer and AskPin behaviours of the shared ServerFlow, and each value emitted by
 * onNewState goes to onAuthAnswer or onAskPin, collected in the given scope. Sending goes through
 * the inherited MessageProcessorWithSend implementation with this transport.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

class TradeAccessServiceProcessor(
    override val subscriber: ITradeAccessServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
) :
    MessageProcessorWithSend {

    private fun startServerSubscription() {
        // Each step is null-safe: if a behaviour or its onNewState flow is null, that message type
        // is not forwarded, and the other subscription still starts.
        serverFlow.onBehaviour<AuthAnswer>()?.let {behFlow ->
            behFlow.onNewState()?.onEach { subscriber.onAuthAnswer(it) }?.collect(scope)
        }

        serverFlow.onBehaviour<AskPin>()?.let {behFlow ->
            behFlow.onNewState()?.onEach { subscriber.onAskPin(it) }?.collect(scope)
        }
    }

    override fun send(out: QUIKMessageOut): Long? {
        return super.send(out)
    }

    override fun start() {
        startServerSubscription()
    }

    override fun stop() {
        super.stop()
    }
}

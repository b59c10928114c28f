/*
 * Relays negotiated trades from the server to a repo open-trade subscriber. start looks up the
 * NegTrade stream on the shared ServerFlow, passes it through onNewState, collects it in the given
 * scope and calls onNegTrade for each element.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

internal class RepoOpenTradeServiceProcessor(
    override val subscriber: IRepoOpenTradeServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
) : MessageProcessorWithSend {

    private fun startServerSubscription() {
        // If onBehaviour returns null, the safe calls skip the subscription and start returns
        // without error.
        serverFlow.onBehaviour(NegTrade::class)?.onNewState()?.onEach {
            subscriber.onNegTrade(it)
        }?.collect(scope)
    }

    override fun start() {
        startServerSubscription()
    }

}

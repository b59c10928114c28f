/*
 * Feeds server pong and authentication-result messages to a server-time subscriber. start wires
 * two streams from the shared ServerFlow, and each one is passed through onNewState and collected
 * in the given scope.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.servertimeservice.IServerTimeSubscriber
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

internal class ServerTimeProcessor(
    override val subscriber: IServerTimeSubscriber,
    private val scope: CoroutineScope,
    private val serverFlow: ServerFlow,
) : IBaseMessageProcessor {

    override fun start() {
        // These streams come from onPublish rather than onBehaviour, and a null stream for either
        // type skips only that subscription.
        serverFlow.onPublish(Pong::class)?.onNewState()?.onEach {
            subscriber.onPong(it)
        }?.collect(scope)

        serverFlow.onPublish(AuthResult::class)?.onNewState()?.onEach {
            subscriber.onAuthResult(it)
        }?.collect(scope)
    }
}

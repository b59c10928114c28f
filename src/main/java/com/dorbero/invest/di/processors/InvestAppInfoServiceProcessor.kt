/*
 * Forwards three kinds of server message, the auth answer, the auth result and the settings files
 * answer, from the shared ServerFlow to the matching subscriber callback, one call per message.
 * start is the only entry point; it wires each type only when ServerFlow yields a flow for it and
 * hands every stream the current scope.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.SettingsFilesAnswer
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

class InvestAppInfoServiceProcessor(
    override val subscriber: IInvestAppInfoServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
) : MessageProcessorWithSend {

    override fun start() {
        startServerSubscription()
    }

    private fun startServerSubscription() {
        // The ?. chain skips a type whose flow onBehaviour returns as null, leaving that callback
        // unwired without any error.
        serverFlow.onBehaviour(AuthAnswer::class)?.onNewState()?.onEach {
            subscriber.onAuthAnswer(it)
        }?.collect(scope)
        serverFlow.onBehaviour(AuthResult::class)?.onNewState()?.onEach {
            subscriber.onAuthResult(it)
        }?.collect(scope)
        serverFlow.onBehaviour(SettingsFilesAnswer::class)?.onNewState()?.onEach {
            subscriber.onSettingsFilesAnswer(it)
        }?.collect(scope)
    }
}

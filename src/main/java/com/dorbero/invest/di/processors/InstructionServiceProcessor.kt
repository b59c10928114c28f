/*
 * Routes incoming data to an IInstructionServiceSubscriber by building flow pipelines from three
 * sources: app events, service messages and server messages. Each pipeline selects one message
 * type with onBehaviour, transforms or filters it, calls one subscriber callback per item and is
 * collected in the injected scope. The three sources are independent and share no state in this
 * class beyond the subscriber and scope. Nothing is delivered until start() has been called.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.instruction.IInstructionServiceSubscriber
import com.dorbero.invest.di.services.notifier.MSClassModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class  InstructionServiceProcessor(
    override val subscriber: IInstructionServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val eventFlow: AppEventFlow,
) : MessageProcessorWithSend {

    /**
     * Only ConnectionStatusEvent items reach this pipeline, and only the Disconnected state acts,
     * by asking the subscriber to reset its service flags; other states pass through with no
     * effect. flowOn(Dispatchers.Main) puts the upstream, including the onEach that calls
     * resetServiceFlags, on the main dispatcher.
     */
    private fun startEventSubscription() {
        eventFlow
            .onBehaviour(AppEvents.ConnectionStatusEvent::class)
            ?.onEach {
                if(it.state == AppEvents.ConnectionState.Disconnected){
                    subscriber.resetServiceFlags()
                }
            }
            ?.flowOn(Dispatchers.Main)
            ?.collect(scope)
    }

    /**
     * Builds eight separate pipelines, one per server message type, each passing items through
     * onNewState before the matching subscriber callback. When onBehaviour returns null, the ?.
     * chain skips that one type silently and the others still subscribe.
     */
    private fun startServerSubscription(){
        serverFlow.onBehaviour(LimitHasReceived::class)
            ?.onNewState()
            ?.onEach {subscriber.onLimitHasReceived(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(AnswerInitInstrPlugin::class)
            ?.onNewState()
            ?.onEach {subscriber.onAnswerInitInstrPlugin(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(AnswerInstrNoteClientData::class)
            ?.onNewState()
            ?.onEach {subscriber.onAnswerInstrNoteClientData(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(AnswerInstrNoteFormOptions::class)
            ?.onNewState()
            ?.onEach {subscriber.onAnswerInstrNoteFormOptions(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(MoneyLimit::class)
            ?.onNewState()
            ?.onEach {subscriber.onMoneyLimit(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(Portfolio::class)
            ?.onNewState()
            ?.onEach {subscriber.onPortfolio(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(InstrNewMonResult::class)
            ?.onNewState()
            ?.onEach {subscriber.onInstrNewMonResult(it)}
            ?.collect(scope)
        serverFlow.onBehaviour(Instruction::class)
            ?.onNewState()
            ?.onEach {subscriber.onInstruction(it)}
            ?.collect(scope)
    }

    /**
     * Unlike the server pipelines, there is no onNewState step here, so every emitted item is
     * passed on.
     */
    private fun startServiceSubscription() {
        // MSClassModel is a value class wrapping the ClassModel
        serviceFlow.onBehaviour(MSClassModel::class)?.map { it.value }
            ?.onEach { subscriber.onClassModel(it) }
            ?.collect(scope)
    }

    /**
     * start keeps no started flag, so a second call runs every subscription setup again.
     */
    override fun start() {
        startEventSubscription()
        startServiceSubscription()
        startServerSubscription()
    }

}

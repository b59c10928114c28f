/*
 * Routes shared app, server and service flows, plus a private trigger flow, to the operation
 * history subscriber. start() sets up every subscription in the current scope, so scope must be
 * set before start() is called. Server messages of five types are forwarded through onNewState. AS
 * client-code wrappers are reduced to lists of ucode values. fireLocalEvent only pushes a Unit
 * signal, and start() debounces those signals into calls to onLocalProcessingEvent.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnswerBinaryReportInstr
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.publishFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryProcessor
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryServiceSubscriber
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class OperationHistoryServiceProcessor(
    override val subscriber: IOperationHistoryServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,

    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val eventFlow: AppEventFlow

): IOperationHistoryProcessor {

    /**
     * Carries no data and only signals that local processing should run; its only collector is the
     * debounced one set up in start().
     */
    private val localFlow = publishFlow<Unit>()

    private fun startEventSubscription(){
        @Suppress("UNCHECKED_CAST")
        eventFlow.onBehaviour(AppEvents.AppDataReadyEvent::class)?.let {
            it.onEach(subscriber::onAppDataReadyEvent).collect(scope)
        }
    }

    private fun startServerSubscription(){
        @Suppress("UNCHECKED_CAST")
        serverFlow.onBehaviour(AnswerRequestReports::class)?.let {
            (it.onNewState())?.let {
                it.onEach(subscriber::onAnswerRequestReports).collect(scope)
            }
        }
        @Suppress("UNCHECKED_CAST")
        serverFlow.onBehaviour(AnswerBinaryReport::class)?.let {
            (it.onNewState())?.let {
                it.onEach(subscriber::onAnswerBinaryReport).collect(scope)
            }
        }
        @Suppress("UNCHECKED_CAST")
        serverFlow.onBehaviour(AnswerBinaryReportInstr::class)?.let {
            (it.onNewState())?.let {
                it.onEach(subscriber::onAnswerBinaryReportInstr).collect(scope)
            }
        }

        @Suppress("UNCHECKED_CAST")
        serverFlow.onBehaviour(Trade::class)?.let {
            (it.onNewState())?.let {
                it.onEach(subscriber::onTrade).collect(scope)
            }
        }

        @Suppress("UNCHECKED_CAST")
        serverFlow.onBehaviour(Instruction::class)?.let {
            (it.onNewState())?.let {
                it.onEach(subscriber::onInstruction).collect(scope)
            }
        }
    }

    private fun startServiceSubscription() {
        // коды клиентов в AS
        @Suppress("UNCHECKED_CAST")
        serviceFlow.onBehaviour(ASClientCodesWrapper::class)?.let {
            // Each wrapper becomes a list of ucode values, so a wrapper holding two client codes
            // reaches onClientCodes as a two-element list.
            it.map {
                it.clientCodes.map { it.ucode }
            }.onEach(subscriber::onClientCodes).collect(scope)
        }
    }

    override fun fireLocalEvent() {
        localFlow.tryEmit(Unit)
    }

    override fun start() {
        startServiceSubscription()
        // подписки на сервер
        startServerSubscription()
        // подписки на события
        startEventSubscription()
        // подписки на локальные события
        localFlow.debounce(600).onEach{
            subscriber.onLocalProcessingEvent()
        }.collect(scope)
    }

}

/*
 * Forwards server messages about invest ideas, their removal and slide images to the subscriber,
 * and separately tells the subscriber when app data is ready with classes loaded and a portfolio
 * state exists. start wires the server streams first, then the event stream. All collection
 * receives scope. Any stream whose flow cannot be obtained from ServerFlow or AppEventFlow is
 * skipped.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RemoveInvestIdeas
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SlideImages
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

class InvestIdeasServiceProcessor(
    override val subscriber: IInvestIdeasServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
    private val eventFlow: AppEventFlow
) : MessageProcessorWithSend {

    override fun start() {
        startServerSubscription()
        startEventSubscription()
    }

    private fun startEventSubscription() {
        // Only ready events with classesLoaded set pass. With no event flow the method returns
        // early and never looks up the portfolio flow.
        val appDataReady = eventFlow.onBehaviour(AppEvents.AppDataReadyEvent::class)?.filter {
            it.classesLoaded
        } ?: return
        val portfolio = serverFlow.onBehaviour(Portfolio::class)?.onNewState()
        // Without a portfolio flow nothing is collected here, so onAppDataReadyEventAndPortfolio
        // is never called.
        if (portfolio != null) {
            // combine waits until both sides have emitted once, then fires on every later emission
            // from either side, ignoring the values. Example: one ready event followed by three
            // portfolio states gives three calls.
            appDataReady.combine(portfolio, transform = { _, _ ->
                subscriber.onAppDataReadyEventAndPortfolio()
            }).collect(scope)
        }
    }

    private fun startServerSubscription() {
        // Each server message type gets its own stream, so a missing flow for one type leaves the
        // other two wired.
        serverFlow.onBehaviour(InvestIdeasAnswer::class)?.onNewState()?.onEach {
            subscriber.onInvestIdeasAnswer(it)
        }?.collect(scope)

        serverFlow.onBehaviour(RemoveInvestIdeas::class)?.onNewState()?.onEach {
            subscriber.onRemoveInvestIdeas(it)
        }?.collect(scope)
        serverFlow.onBehaviour(SlideImages::class)?.onNewState()?.onEach {
            subscriber.onSlideImages(it)
        }?.collect(scope)
    }
}

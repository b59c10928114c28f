/*
 * Routes server messages, in-app service state and app events to an
 * IMarketInstrumentServiceSubscriber by collecting each matching flow in the given scope. start()
 * opens the service feeds, then the server feeds, then the event feed, and a null flow lookup
 * simply skips that feed. The user profile answer is held back until an AppDataReadyEvent reports
 * classesLoaded, and is paired with it through combine. Sending and stopping use the
 * MessageProcessorWithSend defaults.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.UserProfileAnswer
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentServiceSubscriber
import com.dorbero.invest.di.services.notifier.CurDataInfos
import com.dorbero.invest.di.services.notifier.IISPOSIdeas
import com.dorbero.invest.di.services.notifier.IISPlacementsIdeas
import com.dorbero.invest.di.services.notifier.IISRemoveIdea
import com.dorbero.invest.di.services.notifier.IISShowcasesIdeas
import com.dorbero.invest.di.services.notifier.MSClassModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * scope is a var, so collections are started in whichever scope is assigned when start() runs.
 */
class MarketInstrumentServiceProcessor(
    override val subscriber: IMarketInstrumentServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val eventFlow: AppEventFlow
) : MessageProcessorWithSend {

    private fun startEventSubscription() {
        // Every AppDataReadyEvent reaches the subscriber here, including ones with classesLoaded
        // false; only the profile feed below filters on that flag.
        eventFlow.onBehaviour(AppEvents.AppDataReadyEvent::class)?.let { state ->
            state.onEach(subscriber::onAppDataReadyEvent).collect(scope)
        }
    }

    private fun startServerSubscription() {
        // InvestInstrument
        serverFlow.onPublish(InvestInstrument::class)?.onNewState()?.let { state ->
            state.onEach(subscriber::onInvestInstrument).collect(scope)
        }
        // InvestInstrumentImage
        serverFlow.onPublish(InvestInstrumentImage::class)?.onNewState()?.let { state ->
            state.onEach(subscriber::onInvestInstrumentImage).collect(scope)
        }
        // InvestIdeasAnswer
        serverFlow.onPublish(InvestIdeasAnswer::class)?.onNewState()?.let { state ->
            state.onEach(subscriber::onInvestIdeasAnswer).collect(scope)
        }
        // UserProfileAnswer, delivered only once the classes have been loaded
        serverFlow.onBehaviour(UserProfileAnswer::class)?.onNewState()?.let { profileState ->
            eventFlow.onBehaviour(AppEvents.AppDataReadyEvent::class)?.let { appDataReadyState ->
                combine(profileState, appDataReadyState.filter { it.classesLoaded }) {
                    // combine emits only after both sources have produced a value, then again
                    // whenever either one emits. A later ready event with classesLoaded true
                    // therefore delivers the latest profile again. The event value is ignored.
                    respond1, _ ->
                    subscriber.onUserProfileAnswer(respond1)
                }.collect(scope)
            }
        }
    }

    private fun startServiceSubscription() {
        // Each service feed is unwrapped (value, ideas or infos) before being passed on, so the
        // subscriber receives the payload and not the wrapper.
        serviceFlow.onBehaviour(MSClassModel::class)?.map {
            it.value
        }?.let { classModel ->
            classModel.onEach(subscriber::onClassModel).collect(scope)
        }
        serviceFlow.onBehaviour(IISRemoveIdea::class)?.map { idea ->
            idea.value
        }?.let { removeIdea ->
            removeIdea.onEach(subscriber::onRemoveIdea).collect(scope)
        }
        // Placement, showcase and POS ideas all go to onShowcaseInvestIdea, so that call cannot
        // tell which of the three sources an emission came from.
        serviceFlow.onBehaviour(IISPlacementsIdeas::class)?.map {
            it.ideas
        }?.let { placementsIdeas ->
            placementsIdeas.onEach(subscriber::onShowcaseInvestIdea).collect(scope)
        }
        serviceFlow.onBehaviour(IISShowcasesIdeas::class)?.map {
            it.ideas
        }?.let { showcasesIdeas ->
            showcasesIdeas.onEach(subscriber::onShowcaseInvestIdea).collect(scope)
        }
        serviceFlow.onBehaviour(IISPOSIdeas::class)?.map {
            it.ideas
        }?.let { posIdeas ->
            posIdeas.onEach(subscriber::onShowcaseInvestIdea).collect(scope)
        }
        // The infos list from CurDataInfos is passed to onCurData.
        serviceFlow.onBehaviour(CurDataInfos::class)?.map {
            it.infos
        }?.let { curDataInfos ->
            curDataInfos.onEach(subscriber::onCurData).collect(scope)
        }
    }

    /**
     * Delegates to the MessageProcessorWithSend default and returns its Long? result unchanged.
     */
    override fun send(out: QUIKMessageOut): Long? {
        return super<MessageProcessorWithSend>.send(out)
    }

    /**
     * Each subscribe step sets up its own collections, and a feed whose lookup returns null is
     * skipped.
     */
    override fun start() {
        startServiceSubscription()
        startServerSubscription()
        startEventSubscription()
    }

    /**
     * Delegates to the interface default. This method does not itself touch scope.
     */
    override fun stop() {
        super<MessageProcessorWithSend>.stop()
    }
}

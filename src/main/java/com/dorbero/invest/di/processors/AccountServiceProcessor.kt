/*
 * Routes account-related data from three sources (app events, server messages and internal service
 * notifications) to a single IAccountServiceSubscriber. Each stream is looked up by message class
 * and then collected in the shared scope, and every item is passed to the matching subscriber
 * callback. The server streams go through onNewState before they are forwarded; event and service
 * streams do not. Nothing is collected until start() is called, which sets up all three groups of
 * subscriptions.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ClassesHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountServiceSubscriber
import com.dorbero.invest.di.services.notifier.CurDataInfos
import com.dorbero.invest.di.services.notifier.MIServiceInstrumentsChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The scope held in the var at the moment start() runs is the one given to every collect call, so
 * it must be assigned before start().
 */
class AccountServiceProcessor(
    override val subscriber: IAccountServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serviceFlow: ServiceFlow,
    private val serverFlow: ServerFlow,
    private val eventFlow: AppEventFlow
): MessageProcessorWithSend{


    /**
     * Event items reach the subscriber as emitted, with no onNewState step; a null lookup from
     * onBehaviour skips that event type.
     */
    private fun startEventSubscription() {
        eventFlow.onBehaviour(AppEvents.AppDataReadyEvent::class)?.also {
            it.onEach {
                subscriber.onAppDataReadyEvent(it)
            }.collect(scope)
        }

        eventFlow.onBehaviour(AppEvents.InvestInstrumentCaches::class)?.also {
            it.onEach {
                subscriber.onInvestInstrumentCaches(it)
            }.collect(scope)
        }
    }


    /**
     * Safe calls mean that a message type with no stream, or whose onNewState returns null, is
     * silently not subscribed, while the other types still are.
     */
    private fun startServerSubscription() {
        serverFlow.onBehaviour(ClassesHasReceived::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onClassesHasReceived(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(MoneyLimit::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onMoneyLimit(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(DepoLimit::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onDepoLimit(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(BuySell::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onBuySell(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(Portfolio::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onPortfolio(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(LimitHasReceived::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onLimitHasReceived(it)
            }?.collect(scope)
        }

        // The two instrument types are obtained with onPublish rather than onBehaviour; the rest
        // of the chain is the same as for the other types.
        serverFlow.onPublish(InvestInstrumentImage::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onInvestInstrumentImage(it)
            }?.collect(scope)
        }

        serverFlow.onPublish(InvestInstrument::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onInvestInstrument(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(FxServiceInfo::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onFxServiceInfo(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(Trade::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onTrade(it)
            }?.collect(scope)
        }

        serverFlow.onBehaviour(AuthResult::class)?.also {
            it.onNewState()?.onEach {
                subscriber.onAuthResult(it)
            }?.collect(scope)
        }

    }


    /**
     * The CurDataInfos and instrument-change streams are looked up on serviceFlow, not serverFlow,
     * and skip onNewState.
     */
    private fun startServiceSubscription() {
        serviceFlow.onBehaviour(CurDataInfos::class)?.also {
            // unwrap the value class to its list of infos
            it.map { curDataInfos -> curDataInfos.infos }.onEach {
                subscriber.onCurDataInfo(it)
            }.collect(scope)
        }

        serviceFlow.onBehaviour(MIServiceInstrumentsChange::class)?.also {
            // With debounce(300), a burst collapses to one callback: changes at 0, 100 and 250 ms
            // give a single call about 300 ms after the last, at roughly 550 ms. The emitted value
            // is dropped, since the callback takes no argument.
            it.debounce(300).onEach {
                subscriber.onMIServiceInstrumentsChange()
            }.collect(scope)
        }
    }


    /**
     * Each call sets up a new set of collectors, so calling it twice would deliver every item to
     * the subscriber twice.
     */
    override fun start() {
        startServiceSubscription()
        startServerSubscription()
        startEventSubscription()
    }
}

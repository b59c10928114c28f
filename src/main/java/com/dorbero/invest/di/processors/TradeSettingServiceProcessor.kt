/*
 * Forwards trade-setting data from server and service flows to a subscriber. start attaches
 * long-lived collectors in scope that pass each new Portfolio and AnsPublicOffering state and each
 * LastDTComponents value to the subscriber. askFirmName is a one-shot request: it attaches a
 * temporary Firm listener, then sends AskFirm over the transport, and the listener ends after
 * delivering the first matching firm. Any flow that onBehaviour returns as null is skipped without
 * error.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.outmessages.orders.AskFirm
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.Firm
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnsPublicOffering
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsProcessor
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsServiceSubscriber
import com.dorbero.invest.di.services.notifier.LastDTComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile

class TradeSettingServiceProcessor(
    override val subscriber: ITradeSettingsServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow
) : ITradeSettingsProcessor {

    override fun askFirmName(firmID: String) {
        // The listener is attached before AskFirm is sent below, so a collector is already running
        // when the answer comes back.
        serverFlow.onBehaviour(Firm::class)
            ?.onNewState()
            ?.filter {
                // Firm states for other IDs pass by without ending the listener.
                it.firm.firmId == firmID
            }
            ?.map {
                subscriber.onFirm(it)
                // Each listener therefore delivers at most one firm, even if the same ID arrives
                // again later.
                false
            }
            // Ends the subscription once the requested firm has been delivered
            ?.takeWhile { it }
            ?.collect(scope)
        // The request is sent even when no Firm flow exists, in which case the reply reaches no
        // subscriber.
        transport.send(AskFirm(firmID))
    }

    private fun startServerSubscription() {
        serverFlow.onBehaviour(Portfolio::class)
            ?.onNewState()
            ?.onEach(subscriber::onPortfolio)
            ?.collect(scope)

        serverFlow.onBehaviour(AnsPublicOffering::class)
            ?.onNewState()
            ?.onEach(subscriber::onAnsPublicOffering)
            ?.collect(scope)
    }

    private fun startServiceSubscription() {
        // Only the wrapped value is passed on, and unlike the server flows it does not go through
        // onNewState.
        serviceFlow.onBehaviour(LastDTComponents::class)
            ?.map { it.value }
            ?.onEach(subscriber::onServerLastDTComponents)
            ?.collect(scope)
    }

    /**
     * Nothing here guards against repeated calls, and each call attaches another set of collectors
     * in the current scope.
     */
    override fun start() {
        startServerSubscription()
        startServiceSubscription()
    }
}

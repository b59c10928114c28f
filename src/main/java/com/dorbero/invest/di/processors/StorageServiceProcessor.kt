/*
 * Relays app connection-status events to a storage subscriber: start() takes the
 * ConnectionStatusEvent flow from the shared AppEventFlow, keeps only Disconnected states and
 * calls onDisconnect for each, collecting in the supplied scope.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.storageservice.IStorageServiceSubscriber
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.collect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

class StorageServiceProcessor(
    s: IStorageServiceSubscriber,
    private val scope: CoroutineScope,
    private val appEventFlow: AppEventFlow,
) : IBaseMessageProcessor {

    override val subscriber: IStorageServiceSubscriber = s

    override fun start() {
        // If onBehaviour yields null for this event type, the safe call skips subscribing and
        // start() does nothing.
        appEventFlow.onBehaviour(AppEvents.ConnectionStatusEvent::class)?.let {stFlow ->
            stFlow
                .filter { it.state == AppEvents.ConnectionState.Disconnected }
                .onEach { subscriber.onDisconnect() }.collect(scope)
        }
    }

    override fun stop() {
        super.stop()
    }
}

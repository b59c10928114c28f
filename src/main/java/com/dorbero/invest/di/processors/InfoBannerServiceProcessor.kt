/*
 * Forwards server Pong messages to the info banner subscriber. start takes Pong publications from
 * serverFlow, passes them through onNewState and calls onPong for each one in scope. The transport
 * is exposed to meet MessageProcessorWithSend.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.services.infoBanner.IInfoBannerServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

class InfoBannerServiceProcessor (
	override val subscriber: IInfoBannerServiceSubscriber,
	override val transport: IBaseTransport,
	var scope: CoroutineScope,
	private val serverFlow: ServerFlow
): MessageProcessorWithSend {
	override fun start() {
		// scope is read only when start runs, so reassigning it afterwards does not move a
		// collection that has already started.
		serverFlow.onPublish(Pong::class)?.onNewState()?.let { pongFlow ->
			pongFlow.onEach {
				subscriber.onPong(it)
			}.collect(scope)
		}
	}
}

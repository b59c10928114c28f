/*
 * Forwards News and NewsBody states from the server flow to the subscriber's onNews and onNewsBody
 * callbacks. Both streams are collected in the given scope only after start is called.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.news.INewsServiceSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

class NewsServiceProcessor(
    override val subscriber: INewsServiceSubscriber,
    override val transport: IBaseTransport,
    var scope: CoroutineScope,
    private val serverFlow: ServerFlow,
    private val eventFlow: AppEventFlow
) : MessageProcessorWithSend {
    override fun start() {

        // Each stream is set up on its own, so if onBehaviour returns null for one message type,
        // only that type is not forwarded.
        serverFlow.onBehaviour(News::class)?.onNewState()?.onEach(subscriber::onNews)?.collect(scope)
        serverFlow.onBehaviour(NewsBody::class)?.onNewState()?.onEach(subscriber::onNewsBody)?.collect(scope)
    }
}

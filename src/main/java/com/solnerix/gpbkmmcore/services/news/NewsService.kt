/*
 * Reacts to each incoming News message by sending a NewsBodyRequest for its newsID through the
 * stored processor. The service is its own subscriber and runs its scope on the Calculate
 * coroutine context. setProcessor must be called before start for anything to happen, because
 * while the processor is null, both sending a request and starting the processor are skipped.
 */
package com.solnerix.gpbkmmcore.services.news

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.quikmessages.outmessages.news.NewsBodyRequest
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

class NewsService(
    private val notifier: INewsServiceNotifier,
    ccs: ICoroutineContextService
        ) :
    INewsService,
    INewsServiceSubscriber {
    private val serviceThread: CoroutineContext = ccs.getContext(CoroutineContextType.Calculate)

    override val subscriber: INewsServiceSubscriber
        get() = this
    private val serviceScope = CoroutineScope(serviceThread)
    private val serviceMutex = Mutex()
    override val scope: CoroutineScope
        get() = serviceScope
    private var processor: MessageProcessorWithSend? = null
    override fun onNews(news: News) {
        processor?.send(NewsBodyRequest(news.newsID))
    }

    override fun onNewsBody(body: NewsBody) {
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // The cast throws if the given processor is not a MessageProcessorWithSend, so only a
        // processor that can send may be passed in.
        this.processor = processor as MessageProcessorWithSend
    }

    override fun start() {
        super.start()
        processor?.start()
    }
}

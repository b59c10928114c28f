/*
 * Registers INewsService as an eagerly created singleton.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.news.INewsService
import com.solnerix.gpbkmmcore.services.news.INewsServiceNotifier
import com.solnerix.gpbkmmcore.services.news.NewsService
import com.dorbero.invest.di.processors.NewsServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module

fun Module.useNewsService() {
    // With createdAtStart = true, NewsService is built, wired and started when the Koin container
    // starts rather than on first lookup. Every dependency requested below must therefore resolve
    // at startup, or startup fails.
    single<INewsService>(createdAtStart = true) {
        NewsService(
            get<MainNotifier>() as INewsServiceNotifier,
            get<ICoroutineContextService>(),
        ).apply {
            // Inside apply, subscriber and scope refer to the new NewsService, so the processor is
            // tied to this instance. start() follows only after setProcessor.
            setProcessor(NewsServiceProcessor(
                subscriber,
                get<IBaseTransport>(),
                scope,
                get<ServerFlow>(),
                get<AppEventFlow>(),
            ))
            start()
        }
    }
}

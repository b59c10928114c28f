/*
 * Registers the MarketStreamService singleton as a MarketParamStore built from the market service,
 * coroutine context, transport and MainNotifier. The store is given a processor and started before
 * it is returned. Here MainNotifier is passed without a cast.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.processors.MarketStreamServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module
import unnamed.MarketParamStore
import unnamed.MarketService
import unnamed.MarketStreamService

fun Module.useMarketStreamService() {
    single<MarketStreamService> {
        val marketParamStore = MarketParamStore(
            get<MarketService>(),
            get<ICoroutineContextService>(),
            get<IBaseTransport>(),
            get<MainNotifier>(),
        )
        // The processor holds the store itself, its scope and the server flow. It is attached
        // before start().
        marketParamStore.setProcessor(MarketStreamServiceProcessor(
            marketParamStore,
            marketParamStore.scope,
            get<ServerFlow>(),
        ))
        marketParamStore.apply {
            start()
        }
    }
}

/*
 * Registers the MarketService singleton. It builds the extended implementation from the database
 * API, storage, utils, transport, string and date helpers, notifier, coroutine context and app
 * info. It then attaches a MarketServiceProcessor and starts the service. The processor is handed
 * the service object itself, so the two hold references to each other.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.processors.MarketServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module
import unnamed.DatabaseServiceApi
import unnamed.ClassesSbpProvider
import unnamed.ExtendedMarketService
import unnamed.IMarketServiceNotifier
import unnamed.MarketService
import unnamed.UtilsService

fun Module.useMarketService() {
    single<MarketService> {
        // Registered as MarketService but built as ExtendedMarketService, so every
        // get<MarketService>() gets this instance. MainNotifier must implement
        // IMarketServiceNotifier and the IInvestAppInfoService instance must implement
        // ClassesSbpProvider, or the casts throw on first resolution.
        val marketService = ExtendedMarketService(
            get<DatabaseServiceApi>(),
            get<IStorageService>(),
            get<UtilsService>(),
            get<IBaseTransport>(),
            get<IStringUtils>(),
            get<IDateUtils>(),
            get<MainNotifier>() as IMarketServiceNotifier,
            get<ICoroutineContextService>(),
            get<IInvestAppInfoService>() as ClassesSbpProvider,
        )
        // This processor gets the AppEventFlow before the ServerFlow, the reverse of the order the
        // other processors here use. It is built from the service and its scope after construction
        // and set before start().
        marketService.setProcessor(MarketServiceProcessor(
            marketService,
            marketService.scope,
            get<AppEventFlow>(),
            get<ServerFlow>(),
        ))
        // start() runs once per container, on the first resolution. Every later
        // get<MarketService>() receives the same started instance.
        marketService.apply {
            start()
        }
    }
}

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
import unnamed.ExtendedMarketService
import unnamed.MarketDataProvider
import unnamed.MarketService
import unnamed.MarketServiceNotifier
import unnamed.SBPClassesGetter

fun Module.useMarketService() {
    single<MarketService> {
        // Registered as MarketService but built as ExtendedMarketService, so every
        // get<MarketService>() gets this instance. MainNotifier must implement
        // MarketServiceNotifier and the IInvestAppInfoService instance must implement
        // SBPClassesGetter, or the casts throw on first resolution.
        val marketService = ExtendedMarketService(
            get<DatabaseServiceApi>(),
            get<IStorageService>(),
            get<MarketDataProvider>(),
            get<IBaseTransport>(),
            get<IStringUtils>(),
            get<IDateUtils>(),
            get<MainNotifier>() as MarketServiceNotifier,
            get<ICoroutineContextService>(),
            get<IInvestAppInfoService>() as SBPClassesGetter,
        )
        // Needs the service and its wrapper, so it is created afterwards and set before start().
        marketService.setProcessor(MarketServiceProcessor(
            marketService,
            marketService.wrapper,
            get<AppEventFlow>(),
            get<ServerFlow>(),
        ))
        marketService.apply {
            start()
        }
    }
}

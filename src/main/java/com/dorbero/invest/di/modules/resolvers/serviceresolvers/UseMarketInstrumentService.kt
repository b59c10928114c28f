/*
 * Registers IMarketInstrumentService as a Koin singleton. It builds a MarketInstrumentService,
 * attaches a MarketInstrumentServiceProcessor and starts it. The processor is wired to the
 * service's own subscriber and scope, plus the transport and the server, service and app-event
 * flows. Koin's single is lazy here, so all this runs on the first lookup. Because of the
 * get<MarketService>() call, that first lookup also creates whatever MarketService the container
 * provides.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentServiceNotifier
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentFactory
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentService
import com.dorbero.invest.di.processors.MarketInstrumentServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module
import unnamed.MarketService

fun Module.useMarketInstrumentService() {
    single<IMarketInstrumentService> {
        // The cast throws on first resolution if MainNotifier does not implement
        // IMarketInstrumentServiceNotifier.
        val marketInstrumentService = MarketInstrumentService(
            get<IGPBDatabaseService>(),
            get<MarketService>(),
            get<IInvestAppInfoService>(),
            get<MarketInstrumentFactory>(),
            get<MainNotifier>() as IMarketInstrumentServiceNotifier,
            get<ICoroutineContextService>(),
        )
        // The processor takes the service's subscriber and scope, so it can only be built after
        // the constructor returns. It is attached before start().
        marketInstrumentService.setProcessor(MarketInstrumentServiceProcessor(
            marketInstrumentService.subscriber,
            get<IBaseTransport>(),
            marketInstrumentService.scope,
            get<ServerFlow>(),
            get<ServiceFlow>(),
            get<AppEventFlow>(),
        ))
        // apply returns the service itself, so the singleton holds the already started instance.
        marketInstrumentService.apply {
            start()
        }
    }
}

/*
 * Registers the account service in a Koin module as a singleton that is built when the container
 * starts, using services resolved from the same container. After construction, the service gets a
 * processor built from its own subscriber and scope plus the transport and three event flows. Only
 * then is it started.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.account.AccountService
import com.solnerix.gpbkmmcore.services.account.AccountServiceStringGetter
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.IAccountServiceNotifier
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPositionItemStringGetter
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.processors.AccountServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module
import unnamed.MarketService
import unnamed.MarketStreamService

/**
 * Every type resolved here must also be registered, including MainStringGetter, MainNotifier,
 * IBaseTransport and the three flows. Otherwise resolution fails when this eager singleton is
 * first built at startup.
 */
fun Module.useAccountService() {
    // MainStringGetter is requested four times and cast to four getter interfaces, and
    // MainNotifier to IAccountServiceNotifier; each cast throws ClassCastException when the
    // service is created if the type stops implementing that interface.
    // Index the definition by its type and add the resulting factory to the module
    single<IAccountService>(createdAtStart = true) {
        // Arguments are passed by position, so their order must match the AccountService
        // constructor. Four of them come from the same MainStringGetter registration.
        AccountService(
            get<ICoroutineContextService>(),
            get<IStorageService>(),
            get<IInvestAppInfoService>(),
            get<MarketStreamService>(),
            get<IMarketInstrumentService>(),
            get<MarketService>(),
            get<IServerTimeService>(),
            get<UtilCalculator>(),
            get<IStringUtils>(),
            get<MainStringGetter>() as AccountServiceStringGetter,
            get<IDateUtils>(),
            get<MainStringGetter>() as PositionInfoItemStringGetter,
            get<MainStringGetter>() as MarginalPositionItemStringGetter,
            get<MainStringGetter>() as CurrencyStringGetter,
            get<MainNotifier>() as IAccountServiceNotifier
        ).also {
            // The processor takes the service's own subscriber and scope, so it can only be
            // created after construction. It is attached before start() so the service has it when
            // it begins running.
            it.setProcessor(AccountServiceProcessor(
                it.subscriber,
                get<IBaseTransport>(),
                it.scope,
                get<ServiceFlow>(),
                get<ServerFlow>(),
                get<AppEventFlow>()
            ))
            // Starting runs last, once the processor is set. Because of createdAtStart, this
            // happens when the Koin application starts rather than on first request.
            it.start()
        }
    }
}

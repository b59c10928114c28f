package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.header.HeaderViewModel
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Resolves a HeaderViewModel from container services only, keyed by its primary type in the root
 * scope. It takes no caller-supplied values.
 */
fun Module.useHeaderViewModel(): KoinDefinition<HeaderViewModel> {
    // The string getter is looked up under MainStringGetter and then cast to CurrencyStringGetter.
    // The instance registered for MainStringGetter must therefore also implement
    // CurrencyStringGetter, or creation throws ClassCastException. Creation parameters are
    // ignored.
    // Registers the definition under its primary type in the root scope
    return viewModel {
        HeaderViewModel(
            accountService = get<IAccountService>(),
            portfolioHeaderService = get<IPortfolioHeaderService>(),
            currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
            appSettingsServer = get<IAppSettingsService>(),
            transportService = get<IBaseTransport>(),
            marketInstrumentService = get<IMarketInstrumentService>(),
            serviceFlow = get<ServiceFlow>(),
            investAppInfoService = get<IInvestAppInfoService>(),
            marketStreamService = get<MarketStreamService>(),
            ccs = get<ICoroutineContextService>()
        )
    }
}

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
import unnamed.DefinitionUtils
import unnamed.LazyInstance
import unnamed.MarketStreamService
import unnamed.ResolverUtils
import unnamed.ScopeDefaults
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Resolves a HeaderViewModel from container services only, keyed by its primary type in the root
 * scope. It takes no caller-supplied values.
 */
fun ViewModelHost.useHeaderViewModel(): LazyInstance<HeaderViewModel> {
    val scopeQualifier = ScopeDefaults.rootScopeQualifier
    // The string getter is looked up under MainStringGetter and then cast to CurrencyStringGetter.
    // The instance registered for MainStringGetter must therefore also implement
    // CurrencyStringGetter, or creation throws ClassCastException. Creation parameters are
    // ignored.
    val definition = ViewModelDefinition(scopeQualifier, HeaderViewModel::class, { _ ->
        HeaderViewModel(
            accountService = get(null, IAccountService::class, null),
            portfolioHeaderService = get(null, IPortfolioHeaderService::class, null),
            stringGetter = get<MainStringGetter>(null, MainStringGetter::class, null) as CurrencyStringGetter,
            appSettingsService = get(null, IAppSettingsService::class, null),
            baseTransport = get(null, IBaseTransport::class, null),
            marketInstrumentService = get(null, IMarketInstrumentService::class, null),
            serviceFlow = get(null, ServiceFlow::class, null),
            investAppInfoService = get(null, IInvestAppInfoService::class, null),
            marketStreamService = get(null, MarketStreamService::class, null),
            context = get(null, ICoroutineContextService::class, null)
        )
    }, 2)
    // Registers the definition under its primary type in the root scope
    val factory = ResolverUtils.registerFactory(
        definition,
        this,
        DefinitionUtils.indexKey(definition.primaryType, null, scopeQualifier),
        false
    )
    return LazyInstance(this, factory)
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.quotesViewModels.CurrencyAndMetalsViewModel
import unnamed.DefinitionUtils
import unnamed.LazyInstance
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.ResolverUtils
import unnamed.ScopeDefaults
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Resolves a CurrencyAndMetalsViewModel whose constructor takes only container services. It is
 * keyed by its primary type in the root scope, so asking for it again goes through the same
 * registration.
 */
fun ViewModelHost.useCurrencyViewModel(): LazyInstance<CurrencyAndMetalsViewModel> {
    val scopeQualifier = ScopeDefaults.rootScopeQualifier
    // Creation parameters are ignored, so anything a caller passes has no effect.
    // IAppSettingsService is bound to the investInfoService argument, while IInvestAppInfoService
    // goes to investAppInfoService.
    val definition = ViewModelDefinition(scopeQualifier, CurrencyAndMetalsViewModel::class, { _ ->
        CurrencyAndMetalsViewModel(
            marketStreamService = get(null, MarketStreamService::class, null),
            marketInstrumentService = get(null, IMarketInstrumentService::class, null),
            investInfoService = get(null, IAppSettingsService::class, null),
            investAppInfoService = get(null, IInvestAppInfoService::class, null),
            accountService = get(null, IAccountService::class, null),
            marketService = get(null, MarketService::class, null),
            utilCalculator = get(null, UtilCalculator::class, null),
            serviceFlow = get(null, ServiceFlow::class, null),
            bitmapStorage = get(null, BitmapStorage::class, null),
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

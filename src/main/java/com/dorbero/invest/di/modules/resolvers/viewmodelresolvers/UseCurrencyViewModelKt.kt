/*
 * Registers a Koin ViewModel definition for the currency and metals quotes screen. All ten of its
 * dependencies are resolved from the container, and the caller supplies none of them.
 */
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
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Each get call runs when the ViewModel is first created, not when the module loads. A dependency
 * that was never declared therefore only shows up as a failure at that moment.
 */
fun Module.useCurrencyViewModel(): KoinDefinition<CurrencyAndMetalsViewModel> {
    // Creation parameters are ignored, so anything a caller passes has no effect.
    // Registers the definition under its primary type in the root scope
    return viewModel {
        // Each lookup happens again for every new ViewModel. Whether it returns a shared instance
        // or a new one depends on how that type was declared in the container.
        CurrencyAndMetalsViewModel(
            marketStreamService = get<MarketStreamService>(),
            marketInstrumentService = get<IMarketInstrumentService>(),
            appSettingsServer = get<IAppSettingsService>(),
            investAppInfoService = get<IInvestAppInfoService>(),
            accountService = get<IAccountService>(),
            marketService = get<MarketService>(),
            calculator = get<UtilCalculator>(),
            serviceFlow = get<ServiceFlow>(),
            bitmapStorage = get<BitmapStorage>(),
            ccs = get<ICoroutineContextService>()
        )
    }
}

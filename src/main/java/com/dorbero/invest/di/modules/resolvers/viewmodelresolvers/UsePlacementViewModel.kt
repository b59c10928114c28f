package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.quotesViewModels.PlacementViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.usePlacementViewModel(): KoinDefinition<PlacementViewModel> {
    // The parameter argument is ignored, so any values a caller passes are dropped. Each service
    // is looked up by class with no qualifier, in the order the PlacementViewModel constructor
    // declares. Reordering these lines changes which service fills which slot. The lookups run
    // only when this lambda is invoked, not when the extension itself is called.
    // Register the definition as a factory in the root scope of this module
    return viewModel {
        PlacementViewModel(
            get<ITradeSettingsService>(),
            get<MarketStreamService>(),
            get<IMarketInstrumentService>(),
            get<IAppSettingsService>(),
            get<IInvestAppInfoService>(),
            get<IAccountService>(),
            get<MarketService>(),
            get<UtilCalculator>(),
            get<ServiceFlow>(),
            get<BitmapStorage>(),
            get<ICoroutineContextService>()
        )
    }
}

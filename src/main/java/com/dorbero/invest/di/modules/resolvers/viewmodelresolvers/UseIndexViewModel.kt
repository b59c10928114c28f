package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.quotesViewModels.IndexViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers IndexViewModel for this host. It needs no caller-supplied values, so the parameters
 * holder is never read.
 */
fun Module.useIndexViewModel(): KoinDefinition<IndexViewModel> = viewModel {
    // Ten dependencies, including MarketService and UtilCalculator, are resolved by
    // type with no qualifier when the lambda runs. Arguments are evaluated in the
    // order written, so the first lookup that throws stops construction and the later
    // lookups never run.
    // Registers the factory in this module under the key of the view model type and root qualifier
    IndexViewModel(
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

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.search.MarketSearchViewModel
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useMarketSearchViewModel(): KoinDefinition<MarketSearchViewModel> {
    // Eight dependencies are passed positionally, so this order must follow the
    // MarketSearchViewModel constructor. MarketStreamService, UtilCalculator and BitmapStorage are
    // looked up by their concrete class, so each must be bound under exactly that class. The
    // parameter argument is ignored.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        MarketSearchViewModel(
            get<IMarketInstrumentService>(),
            get<MarketStreamService>(),
            get<IAccountService>(),
            get<IInvestAppInfoService>(),
            get<ServiceFlow>(),
            get<UtilCalculator>(),
            get<BitmapStorage>(),
            get<ICoroutineContextService>()
        )
    }
}

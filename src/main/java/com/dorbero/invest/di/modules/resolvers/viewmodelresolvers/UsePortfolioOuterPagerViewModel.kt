package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.usePortfolioOuterPagerViewModel(): KoinDefinition<PortfolioOuterPagerViewModel> {
    // The parameter argument is ignored. Seven services are resolved by class with no qualifier,
    // in the constructor's declared order, so their order here must follow any change to that
    // constructor. The lookups happen each time the lambda runs, not when this extension is
    // called.
    // Register the definition as a factory in the root scope of this module
    return viewModel {
        PortfolioOuterPagerViewModel(
            get<ITradeAccessService>(),
            get<IAccountService>(),
            get<MarketStreamService>(),
            get<IMarketInstrumentService>(),
            get<MarketService>(),
            get<ServiceFlow>(),
            get<ICoroutineContextService>(),
        )
    }
}

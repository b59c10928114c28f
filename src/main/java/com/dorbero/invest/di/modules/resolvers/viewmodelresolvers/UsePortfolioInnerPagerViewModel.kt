/*
 * Registers a Koin view-model definition that builds a PortfolioInnerPagerViewModel each time one
 * is requested, mixing two caller-supplied values with services resolved from the container by
 * type. The resolved services are passed positionally, so their order must match the constructor's
 * parameter order. All lookups and casts happen when an instance is created, not when the
 * extension is called.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.infoBanner.IInfoBannerService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioInnerPagerViewModel
import com.dorbero.invest.ui.portfolio.viewpager.SelectedTab
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * MainStringGetter is resolved twice, and each result is cast to a different interface:
 * CurrencyStringGetter and PlaceTypeStringGetter. If the registered instance does not implement
 * both, creating the view model throws a ClassCastException. The clientCode parameter is declared
 * nullable and is forwarded unchanged, so a null value reaches the constructor as is. If a caller
 * supplies too few parameters, creation fails when the destructuring reads the missing one.
 */
fun Module.usePortfolioInnerPagerViewModel(): KoinDefinition<PortfolioInnerPagerViewModel> {
    // Callers must pass exactly two parameters: a ClientCode at index 0 and a SelectedTab at index
    // 1. They fill the second and third constructor slots, between the resolved services.
    // Register the definition as a factory in the root scope of this module
    return viewModel { (clientCode: ClientCode?, selectedTab: SelectedTab) ->
        PortfolioInnerPagerViewModel(
            get<ITradeAccessService>(),
            clientCode,
            selectedTab,
            get<IAccountService>(),
            get<MarketStreamService>(),
            get<IInstructionService>(),
            get<IBaseTransport>(),
            get<IInvestAppInfoService>(),
            get<IMarketInstrumentService>(),
            get<ITradeSettingsService>(),
            get<IInvestIdeasService>(),
            get<MarketService>(),
            get<IInfoBannerService>(),
            get<ServerFlow>(),
            get<ServiceFlow>(),
            get<MainStringGetter>() as CurrencyStringGetter,
            get<MainStringGetter>() as PlaceTypeStringGetter,
            get<BitmapStorage>(),
            get<ICoroutineContextService>()
        )
    }
}

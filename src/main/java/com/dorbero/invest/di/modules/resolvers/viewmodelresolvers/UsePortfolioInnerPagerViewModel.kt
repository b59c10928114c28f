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
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.ha0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/**
 * MainStringGetter is resolved twice inside the definition, once for each role, and cast to
 * CurrencyStringGetter and to PlaceTypeStringGetter. If the registered instance does not implement
 * both interfaces, the cast throws ClassCastException when the view model is built, not at
 * registration. The other services are looked up by class with no qualifier, in constructor order.
 */
fun sg1.usePortfolioInnerPagerViewModel(): gr1<sg1, ha0<PortfolioInnerPagerViewModel>> {
    // Callers must pass exactly two parameters: a ClientCode at index 0 and a SelectedTab at index
    // 1. They fill the second and third constructor slots, between the resolved services.
    val definition: (y72, lr1) -> PortfolioInnerPagerViewModel = { scope, params ->
        val clientCode: ClientCode = params.a(0, ClientCode::class)
        val selectedTab: SelectedTab = params.a(1, SelectedTab::class)
        PortfolioInnerPagerViewModel(
            scope.a(null, ITradeAccessService::class, null),
            clientCode,
            selectedTab,
            scope.a(null, IAccountService::class, null),
            scope.a(null, MarketStreamService::class, null),
            scope.a(null, IInstructionService::class, null),
            scope.a(null, IBaseTransport::class, null),
            scope.a(null, IInvestAppInfoService::class, null),
            scope.a(null, IMarketInstrumentService::class, null),
            scope.a(null, ITradeSettingsService::class, null),
            scope.a(null, IInvestIdeasService::class, null),
            scope.a(null, MarketService::class, null),
            scope.a(null, IInfoBannerService::class, null),
            scope.a(null, ServerFlow::class, null),
            scope.a(null, ServiceFlow::class, null),
            scope.a<Any?>(null, MainStringGetter::class, null) as CurrencyStringGetter,
            scope.a<Any?>(null, MainStringGetter::class, null) as PlaceTypeStringGetter,
            scope.a(null, BitmapStorage::class, null),
            scope.a(null, ICoroutineContextService::class, null)
        )
    }
    // Register the definition as a factory in the root scope of this module
    val scopeQualifier = a82.e
    // PortfolioInnerPagerViewModel::class here has to stay in step with the type the lambda above
    // returns.
    val beanDefinition = re(scopeQualifier, PortfolioInnerPagerViewModel::class, definition, 2)
    val instanceFactory = pu0.k(beanDefinition, this, bg.L(beanDefinition.b, null, scopeQualifier), false)
    return gr1(this, instanceFactory)
}

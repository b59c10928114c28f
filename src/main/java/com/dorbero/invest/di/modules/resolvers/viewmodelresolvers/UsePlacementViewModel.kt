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
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.ha0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.usePlacementViewModel(): gr1<sg1, ha0<PlacementViewModel>> {
    // The parameter argument is ignored, so any values a caller passes are dropped. Each service
    // is looked up by class with no qualifier, in the order the PlacementViewModel constructor
    // declares. Reordering these lines changes which service fills which slot. The lookups run
    // only when this lambda is invoked, not when the extension itself is called.
    val definition: (y72, lr1) -> PlacementViewModel = { scope, _ ->
        PlacementViewModel(
            scope.a(null, ITradeSettingsService::class, null),
            scope.a(null, MarketStreamService::class, null),
            scope.a(null, IMarketInstrumentService::class, null),
            scope.a(null, IAppSettingsService::class, null),
            scope.a(null, IInvestAppInfoService::class, null),
            scope.a(null, IAccountService::class, null),
            scope.a(null, MarketService::class, null),
            scope.a(null, UtilCalculator::class, null),
            scope.a(null, ServiceFlow::class, null),
            scope.a(null, BitmapStorage::class, null),
            scope.a(null, ICoroutineContextService::class, null)
        )
    }
    // Register the definition as a factory in the root scope of this module
    val scopeQualifier = a82.e
    // PlacementViewModel::class here has to stay in step with the type the lambda above returns.
    val beanDefinition = re(scopeQualifier, PlacementViewModel::class, definition, 2)
    val instanceFactory = pu0.k(beanDefinition, this, bg.L(beanDefinition.b, null, scopeQualifier), false)
    return gr1(this, instanceFactory)
}

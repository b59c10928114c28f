package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.quotesViewModels.RepoCkViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [RepoCkViewModel] in this module. */
fun sg1.useRepoCkViewModel(): gr1 = gr1(this, run {
    // No creation parameters are read. Every service is resolved by class and cast with as, so a
    // null or wrong-typed result throws inside this lambda.
    val def = re(
        a82.e,
        RepoCkViewModel::class,
        { scope: y72, _: lr1 ->
            val appSettingsService = scope.a(null, IAppSettingsService::class, null) as IAppSettingsService
            val investAppInfoService = scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService
            val marketInstrumentService = scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService
            val marketStreamService = scope.a(null, MarketStreamService::class, null) as MarketStreamService
            val accountService = scope.a(null, IAccountService::class, null) as IAccountService
            val marketService = scope.a(null, MarketService::class, null) as MarketService
            val coroutineContextService = scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            val subscriptionService = scope.a(null, ServiceFlow::class, null) as ServiceFlow
            val utilCalculator = scope.a(null, UtilCalculator::class, null) as UtilCalculator
            val bitmapStorage = scope.a(null, BitmapStorage::class, null) as BitmapStorage
            // Arguments follow the constructor's order, which differs from the resolution order
            // above. Keep each local matched to its parameter when editing either list.
            RepoCkViewModel(
                coroutineContextService,
                subscriptionService,
                accountService,
                appSettingsService,
                investAppInfoService,
                marketInstrumentService,
                utilCalculator,
                marketService,
                marketStreamService,
                bitmapStorage
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})

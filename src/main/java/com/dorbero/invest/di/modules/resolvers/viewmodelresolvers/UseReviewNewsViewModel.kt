package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.instrument.review.reviewNews.ReviewNewsViewModel
import unnamed.MarketStreamService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [ReviewNewsViewModel] in this module. */
fun sg1.useReviewNewsViewModel(): gr1 = gr1(this, run {
    // Callers must pass the news id as a String at index 0. It is read before any service is
    // resolved. Each service is cast with as, so a null or wrong-typed result throws inside this
    // lambda.
    val def = re(
        a82.e,
        ReviewNewsViewModel::class,
        { scope: y72, parameters: lr1 ->
            val newsId = parameters.a(0, String::class) as String
            // Only the news id comes from the caller. The eight services after it are all resolved
            // from scope.
            ReviewNewsViewModel(
                newsId,
                scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService,
                scope.a(null, MarketStreamService::class, null) as MarketStreamService,
                scope.a(null, IAccountService::class, null) as IAccountService,
                scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
                scope.a(null, BitmapStorage::class, null) as BitmapStorage,
                scope.a(null, ServiceFlow::class, null) as ServiceFlow,
                scope.a(null, IStorageService::class, null) as IStorageService,
                scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})

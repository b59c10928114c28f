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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [ReviewNewsViewModel] in this module. */
fun Module.useReviewNewsViewModel(): KoinDefinition<ReviewNewsViewModel> = viewModel { (newsId: String) ->
    // Only the news id comes from the caller. The eight services after it are all resolved
    // from scope.
    ReviewNewsViewModel(
        newsId,
        get<IMarketInstrumentService>(),
        get<MarketStreamService>(),
        get<IAccountService>(),
        get<IInvestAppInfoService>(),
        get<BitmapStorage>(),
        get<ServiceFlow>(),
        get<IStorageService>(),
        get<ICoroutineContextService>()
    )
}

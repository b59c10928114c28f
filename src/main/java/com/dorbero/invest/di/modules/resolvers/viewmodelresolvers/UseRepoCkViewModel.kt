/*
 * Registers a Koin view model factory that builds RepoCkViewModel from ten services taken from the
 * Koin scope, reading no creation parameters. Each get call runs when Koin creates a view model
 * instance, not when the module loads, so a missing binding for any of the ten types shows up as a
 * resolution failure at that point.
 */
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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [RepoCkViewModel] in this module. */
fun Module.useRepoCkViewModel(): KoinDefinition<RepoCkViewModel> = viewModel {
    // No creation parameters are read.
    val appSettingsService = get<IAppSettingsService>()
    val investAppInfoService = get<IInvestAppInfoService>()
    val marketInstrumentService = get<IMarketInstrumentService>()
    val marketStreamService = get<MarketStreamService>()
    val accountService = get<IAccountService>()
    val marketService = get<MarketService>()
    val coroutineContextService = get<ICoroutineContextService>()
    val subscriptionService = get<ServiceFlow>()
    val utilCalculator = get<UtilCalculator>()
    val bitmapStorage = get<BitmapStorage>()
    // Arguments are passed by position in the constructor's order, which differs from the order of
    // the vals above; when adding a service, follow the constructor signature rather than the
    // resolution list.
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
}

/*
 * Registers a Koin ViewModel definition for the ETF quotes screen. It resolves the same ten
 * service types as the currency and metals definition, listed in a different order.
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
import com.dorbero.invest.ui.market.quotesViewModels.ETFViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * The returned KoinDefinition lets callers chain further options onto this registration, such as
 * binding it to additional types.
 */
fun Module.useETFViewModel(): KoinDefinition<ETFViewModel> {
    // Creation parameters are ignored.
    // Registers the definition under its primary type in the root scope
    return viewModel {
        // The arguments are named, so the order of these lines does not change which service
        // reaches which constructor parameter.
        ETFViewModel(
        investAppInfoService = get<IInvestAppInfoService>(),
        marketStreamService = get<MarketStreamService>(),
        marketInstrumentService = get<IMarketInstrumentService>(),
        appSettingsServer = get<IAppSettingsService>(),
        accountService = get<IAccountService>(),
        marketService = get<MarketService>(),
        calculator = get<UtilCalculator>(),
        serviceFlow = get<ServiceFlow>(),
        bitmapStorage = get<BitmapStorage>(),
        ccs = get<ICoroutineContextService>()
        )
    }
}

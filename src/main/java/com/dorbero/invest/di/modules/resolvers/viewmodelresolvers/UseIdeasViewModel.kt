package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.ideas.IdeasViewModel
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Builds the module entry that lets this host resolve IdeasViewModel. The returned definition
 * pairs this host with the lazily registered instance.
 */
fun Module.useIdeasViewModel(): KoinDefinition<IdeasViewModel> = viewModel {
    // All eight dependencies are looked up by type with no qualifier inside the
    // lambda, so a missing binding fails when this lambda runs, not when the
    // definition is built. Each as cast throws if the bound instance does not have the
    // constructor's parameter type.
    // Registers the factory in this module under the key of the view model type and root qualifier
    IdeasViewModel(
            investIdeasService = get<IInvestIdeasService>(),
            marketInstrumentService = get<IMarketInstrumentService>(),
            marketStreamService = get<MarketStreamService>(),
            accountService = get<IAccountService>(),
            investAppInfoService = get<IInvestAppInfoService>(),
            bitmapStorage = get<BitmapStorage>(),
            serviceFlow = get<ServiceFlow>(),
            coroutineContextService = get<ICoroutineContextService>()
    )
}

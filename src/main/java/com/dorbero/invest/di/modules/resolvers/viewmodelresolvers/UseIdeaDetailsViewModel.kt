/*
 * Registers a Koin viewModel factory for the idea details model. It takes a caller-supplied
 * instrument id, followed by ten container dependencies covering ideas, transport, market
 * streaming, instruments, accounts, both flows, bitmap storage and coroutine context.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.ideas.details.IdeaDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import unnamed.MarketStreamService

/**
 * instrumentId comes from the first parameter passed when the ViewModel is requested, for example
 * parametersOf("id"), and must be a String. It is always the first constructor argument, ahead of
 * the resolved services.
 */
fun Module.useIdeaDetailsViewModel() = viewModel { (instrumentId: String) ->
    IdeaDetailsViewModel(
        instrumentId,
        get<IInvestIdeasService>(),
        get<IBaseTransport>(),
        get<MarketStreamService>(),
        get<IInvestAppInfoService>(),
        get<IMarketInstrumentService>(),
        get<IAccountService>(),
        get<ServerFlow>(),
        get<ServiceFlow>(),
        get<BitmapStorage>(),
        get<ICoroutineContextService>(),
    )
}

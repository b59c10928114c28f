package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.portfolio.marginal.MarginalViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useMarginalViewModel(): KoinDefinition<MarginalViewModel> {
    // Arguments are positional, so their order must match the MarginalViewModel constructor. Each
    // dependency is looked up by class alone, with no qualifier, and a result of any other type
    // makes its cast throw. The parameter argument is ignored.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        MarginalViewModel(
            get<IAccountService>(),
            get<IInvestAppInfoService>(),
            get<ServiceFlow>(),
            get<ICoroutineContextService>()
        )
    }
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.more.mnp.MnpViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useMnpViewModel(): KoinDefinition<MnpViewModel> {
    // Arguments are positional and must follow the MnpViewModel constructor order. Each service is
    // looked up by class with no qualifier, and a result of another type makes its cast throw. The
    // parameter argument is ignored.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        MnpViewModel(
            get<IAccountService>(),
            get<IInvestAppInfoService>(),
            get<ICoroutineContextService>()
        )
    }
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.authorization.registration.RegistrationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [RegistrationViewModel] in this module. */
fun Module.useRegistrationViewModel(): KoinDefinition<RegistrationViewModel> = viewModel {
    // Creation parameters are ignored.
    RegistrationViewModel(
        get<ServiceFlow>(),
        get<IInvestAppInfoService>(),
        get<ICoroutineContextService>()
    )
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.NavigationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useNavigationViewModel(): KoinDefinition<NavigationViewModel> {
    // Six dependencies are passed positionally, so the order must match the NavigationViewModel
    // constructor. ServerFlow and AppEventFlow are separate lookups by their own class, so each
    // needs its own binding. A result of another type makes its cast throw, and parameters are
    // ignored.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        NavigationViewModel(
            get<IBaseTransport>(),
            get<ITouchIdService>(),
            get<IInvestAppInfoService>(),
            get<ServerFlow>(),
            get<AppEventFlow>(),
            get<ICoroutineContextService>()
        )
    }
}

/*
 * Registers a Koin ViewModel definition for TwoFactorViewModel that takes no parameters; all three
 * dependencies are resolved from the container by type.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.authorization.twofactor.TwoFactorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.useTwoFactorViewModel() = viewModel {
    TwoFactorViewModel(
        serverFlow = get(),
        transport = get(),
        ccs = get()
    )
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.dialog.FullScreenInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Resolves a FullScreenInfoViewModel whose only dependency is the coroutine context service,
 * passed by position. Any creation parameters are ignored.
 */
fun Module.useFullScreenInfoViewModel(): KoinDefinition<FullScreenInfoViewModel> {
    // Registers the definition under its primary type in the root scope
    return viewModel {
        FullScreenInfoViewModel(get<ICoroutineContextService>())
    }
}

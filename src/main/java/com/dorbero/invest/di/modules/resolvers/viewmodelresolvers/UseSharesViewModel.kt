/*
 * Registers a Koin factory for SharesViewModel with no caller parameters; its ten constructor
 * arguments all come from the graph.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.market.quotesViewModels.SharesViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel (без важных параметров)
 */
fun Module.useSharesViewModel(): KoinDefinition<SharesViewModel> {
    // The lambda runs when the ViewModel is requested, not at registration.
    return viewModel {
        // Each get() resolves by parameter type, and a missing definition throws here.
        SharesViewModel(
            ccs = get(),
            marketStreamService = get(),
            marketInstrumentService = get(),
            appSettingsServer = get(),
            accountService = get(),
            marketService = get(),
            investAppInfoService = get(),
            serviceFlow = get(),
            bitmapStorage = get(),
            calculator = get(),
        )
    }
}

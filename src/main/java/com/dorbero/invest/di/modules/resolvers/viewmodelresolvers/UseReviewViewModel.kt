/*
 * Registers a Koin factory for ReviewViewModel inside a module block; each request passes two
 * strings and gets every other argument resolved from the graph.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.instrument.review.ReviewViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel
 */
fun Module.useReviewViewModel(): KoinDefinition<ReviewViewModel> {
        // Parameters are destructured by position, so callers must pass the symbol and then the
        // account, both String, in parametersOf.
        return viewModel { (symbolValue: String, accountValue: String) ->
        ReviewViewModel(
            symbolValue,
            accountValue,
            investIdeasService = get(),
            marketInstrumentService = get(),
            marketStreamService = get(),
            accountService = get(),
            investAppInfoService = get(),
            bitmapStorage = get(),
            serviceFlow = get(),
            storageService = get(),
            ccs = get(),
                )
        }
}

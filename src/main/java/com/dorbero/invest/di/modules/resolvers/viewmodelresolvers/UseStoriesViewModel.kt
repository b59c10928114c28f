/*
 * Registers a Koin factory for StoriesViewModel; callers supply a slide id and a progress value,
 * and the remaining six arguments come from the graph.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.stories.StoriesViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel
 */
fun Module.useStoriesViewModel(): KoinDefinition<StoriesViewModel> {
    // Order and types must match parametersOf, a String first and then a Float, or resolution
    // fails.
    return viewModel { (storySlideId: String, progressSlide: Float) ->
        StoriesViewModel(
            storySlideId,
            progressSlide,
            investIdeasService = get(),
            marketInstrumentService = get(),
            serviceFlow = get(),
            investAppInfoService = get(),
            bitmapStorage = get(),
            ccs = get(),
        )
    }
}

/*
 * Registers a Koin factory that builds NewsViewModel with every constructor dependency resolved
 * from the container by type.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.news.NewsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * No parameters; the news screens share one instance through their activity.
 */
fun Module.useNewsViewModel() = viewModel {
    // Each get() is resolved when the view model is created, so a missing definition fails at that
    // point.
    NewsViewModel(
        marketInstrumentService = get(),
        marketStreamService = get(),
        accountService = get(),
        investAppInfoService = get(),
        bitmapStorage = get(),
        serverFlow = get(),
        serviceFlow = get(),
        storageService = get(),
        ccs = get(),
    )
}

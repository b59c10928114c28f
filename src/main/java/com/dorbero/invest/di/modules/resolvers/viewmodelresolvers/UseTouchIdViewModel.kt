/*
 * Registers a Koin factory for TouchIdViewModel; being internal, it is callable only within this
 * Kotlin module.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.touchId.TouchIdViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel (без важных параметров)
 */
internal fun Module.useTouchIdViewModel(): KoinDefinition<TouchIdViewModel> {
    // All three dependencies are resolved by type on each request.
    return viewModel {
        TouchIdViewModel(
            touchIdService = get(),
            investAppInfoService = get(),
            ccs = get(),
        )
    }
}

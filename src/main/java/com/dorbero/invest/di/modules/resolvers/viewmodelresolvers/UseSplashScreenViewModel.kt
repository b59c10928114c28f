/*
 * Registers a Koin factory for SplashScreenViewModel that takes no caller parameters.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.authorization.splashscreen.SplashScreenViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel (без важных параметров)
 */
fun Module.useSplashScreenViewModel(): KoinDefinition<SplashScreenViewModel> {
    return viewModel {
        // ccs is the only dependency, resolved by type from the graph when the ViewModel is
        // created.
        SplashScreenViewModel(
            ccs = get(),
        )
    }
}

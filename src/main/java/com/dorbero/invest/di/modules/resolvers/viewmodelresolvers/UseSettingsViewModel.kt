package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.more.settings.SettingsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Специальная функция для автоматического определения ViewModel (без важных параметров)
 */
fun Module.useSettingsViewModel(): KoinDefinition<SettingsViewModel> {
    // No parameters are read, so any passed with parametersOf are ignored. Each get() resolves by
    // the constructor parameter type, so a missing definition fails only at first creation.
    return viewModel {
        // получаем зависимости из scope без передачи параметров
        SettingsViewModel(
            accountService = get(), // получает ITradeSettingsService из Koin зависимостей
            transport = get(), // получает IBaseTransport из Koin зависимостей
            touchIdService = get(), // получает ITouchIdService из Koin зависимостей
            appInfoService = get(), // получает IInvestAppInfoService из Koin зависимостей
            ccs = get(), // получает ICoroutineContextService из Koin зависимостей
        )
    }
}

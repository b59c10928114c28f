/*
 * Registers a Koin viewModel factory for the search history model, built from the app settings and
 * invest app info services plus the coroutine context service.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.search.HistoryOfSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.useHistoryOfSearchViewModel() = viewModel {
    // Each get call resolves by type alone, so a missing definition surfaces only when this
    // ViewModel is first requested.
    HistoryOfSearchViewModel(
        get<IAppSettingsService>(),
        get<IInvestAppInfoService>(),
        get<ICoroutineContextService>()
    )
}

/*
 * Registers a Koin viewModel factory for the history calendar screen model, giving it the
 * operation history and coroutine context services that Koin resolves whenever it creates a new
 * instance.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.ui.portfolio.history.historyCalendar.HistoryCalendarViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal fun Module.useHistoryCalendarViewModel() = viewModel {
    HistoryCalendarViewModel(
        get<IOperationHistoryService>(),
        get<ICoroutineContextService>()
    )
}

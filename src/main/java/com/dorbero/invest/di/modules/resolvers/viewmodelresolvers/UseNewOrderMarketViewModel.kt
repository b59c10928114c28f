/*
 * Registers a Koin view-model factory for NewOrderMarketViewModel that passes on the caller's
 * operation and codes and resolves the remaining services from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The second positional parameter, named ccode here, goes to the constructor's classCode argument,
 * so callers still supply operation, ccode, scode in that order.
 */
fun Module.useNewOrderMarketViewModel() = viewModel {
        (operation: NewOrderOperation, ccode: String, scode: String) ->
    NewOrderMarketViewModel(
        calculator = get(),
        transport = get(),
        investSettings = get(),
        marketService = get(),
        accountService = get(),
        tradeSettingService = get(),
        marketStreamService = get(),
        marketInstrumentService = get(),
        storageService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        ccs = get(),
        operation = operation,
        scode = scode,
        classCode = ccode,
    )
}

/*
 * Registers a Koin view-model factory for NewOrderAtRateViewModel that takes the order operation
 * and two code strings from the caller and resolves every other constructor argument from the Koin
 * graph by type.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.pos_order.at_rate.NewOrderAtRateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Callers must pass parametersOf as operation, ccode, scode in that order, because the two codes
 * are both strings and a swap would not be caught.
 */
fun Module.useNewOrderAtRateViewModel() = viewModel {
    (operation: NewOrderOperation, ccode: String, scode: String) ->
    NewOrderAtRateViewModel(
        calculator = get(),
        ccs = get(),
        marketService = get(),
        accountService = get(),
        investSettings = get(),
        tradeSettingService = get(),
        marketInstrumentService = get(),
        storageService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        marketStreamService = get(),
        transport = get(),
        operation = operation,
        ccode = ccode,
        scode = scode,
    )
}

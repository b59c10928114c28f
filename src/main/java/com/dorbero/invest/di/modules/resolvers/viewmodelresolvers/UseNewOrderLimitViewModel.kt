/*
 * Registers a Koin view-model factory for NewOrderLimitViewModel, with the operation and both
 * codes coming from the caller and the rest from the Koin graph.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.order.limit.NewOrderLimitViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Marked internal, so only code in the same Kotlin module can add this definition, and parameters
 * are taken positionally as operation, ccode, scode.
 */
internal fun Module.useNewOrderLimitViewModel() = viewModel {
    (operation: NewOrderOperation, ccode: String, scode: String) ->
    NewOrderLimitViewModel(
        ccs = get(),
        marketService = get(),
        accountService = get(),
        investSettings = get(),
        tradeSettingService = get(),
        marketInstrumentService = get(),
        storageService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        transport = get(),
        marketStreamService = get(),
        operation = operation,
        ccode = ccode,
        scode = scode,
    )
}

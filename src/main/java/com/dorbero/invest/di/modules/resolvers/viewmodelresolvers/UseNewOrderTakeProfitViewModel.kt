package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.stop_order.take_profit.NewOrderTakeProfitViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Takes the same parameter order as the other order-type resolvers: operation, ccode, scode.
 */
fun Module.useNewOrderTakeProfitViewModel() = viewModel {
    (operation: NewOrderOperation, ccode: String, scode: String) ->
    NewOrderTakeProfitViewModel(
        ccs = get(),
        storageService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        transport = get(),
        accountService = get(),
        investSettings = get(),
        marketInstrumentService = get(),
        tradeSettingService = get(),
        marketService = get(),
        marketStreamService = get(),
        operation = operation,
        ccode = ccode,
        scode = scode,
    )
}

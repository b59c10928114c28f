package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Callers pass the operation, ccode and scode, in this order.
 */
fun Module.useNewOrderMoneyViewModel() = viewModel {
    (operation: NewOrderOperation, ccode: String, scode: String) ->
    NewOrderMoneyViewModel(
        operation = operation,
        ccode = ccode,
        scode = scode,
        investSettings = get(),
        marketService = get(),
        accountService = get(),
        marketInstrumentService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        transport = get(),
        serverTimeService = get(),
        ccs = get(),
    )
}

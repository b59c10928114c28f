package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyConfirmViewModel
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyPosition
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Callers pass the order position, then the operation.
 */
fun Module.useNewOrderMoneyConfirmViewModel() = viewModel {
    (position: NewOrderMoneyPosition, operation: NewOrderOperation) ->
    NewOrderMoneyConfirmViewModel(
        position = position,
        operation = operation,
        investSettings = get(),
        marketService = get(),
        accountService = get(),
        marketInstrumentService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        transport = get(),
        tradeAccess = get(),
        ccs = get(),
    )
}

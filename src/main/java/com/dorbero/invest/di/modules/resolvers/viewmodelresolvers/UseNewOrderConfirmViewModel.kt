/*
 * Registers a Koin view-model factory for NewOrderConfirmViewModel that receives the order query
 * and order type from the caller and resolves all its services from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import com.dorbero.invest.ui.neworder.confirm.NewOrderConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Parameters are read by position, so the query goes first and the type second, and any get()
 * without a matching definition fails when the view model is created.
 */
fun Module.useNewOrderConfirmViewModel() = viewModel {
    (orderQuery: NewOrderQuery, orderType: NewOrderType) ->
    NewOrderConfirmViewModel(
        newOrderData = orderQuery,
        newOrderType = orderType,
        marketInstrumentService = get(),
        tradeSettingsService = get(),
        tradeAccessService = get(),
        appSettingsServer = get(),
        transportService = get(),
        investSettings = get(),
        accountService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        ccs = get(),
    )
}

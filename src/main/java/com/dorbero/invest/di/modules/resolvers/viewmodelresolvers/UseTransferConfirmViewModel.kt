/*
 * Registers a Koin ViewModel definition that builds TransferConfirmViewModel from five
 * caller-supplied parameters plus services resolved from the container by type.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.instruction.transfer.confirm.TransferConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Parameters are read by position as ucode, placeTo, placeFrom, currency, sum, so callers must
 * pass parametersOf values in exactly this order.
 */
fun Module.useTransferConfirmViewModel() = viewModel { params ->
    TransferConfirmViewModel(
        ucode = params.component1(),
        placeTo = params.component2(),
        placeFrom = params.component3(),
        currency = params.component4(),
        sum = params.component5(),
        instructionService = get(),
        tradeAccessService = get(),
        investAppSettings = get(),
        marketService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        placeTypeStringGetter = get<MainStringGetter>() as PlaceTypeStringGetter,
        currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
        transport = get(),
        ccs = get(),
    )
}

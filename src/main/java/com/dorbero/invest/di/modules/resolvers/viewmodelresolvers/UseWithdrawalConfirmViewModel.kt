/*
 * Registers a Koin ViewModel definition that builds WithdrawalConfirmViewModel from five
 * caller-supplied parameters and container-resolved services.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.instruction.withdrawal.confirm.WithdrawalConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Parameters are read by position as ucode, debitAccount, amountAccount, currency, sum; another
 * order binds values to the wrong arguments or fails on type.
 */
fun Module.useWithdrawalConfirmViewModel() = viewModel { params ->
    WithdrawalConfirmViewModel(
        ucode = params.component1(),
        debitAccount = params.component2(),
        amountAccount = params.component3(),
        currency = params.component4(),
        sum = params.component5(),
        instructionService = get(),
        tradeAccessService = get(),
        investAppSettings = get(),
        serverFlow = get(),
        currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
        placeTypeStringGetter = get<MainStringGetter>() as PlaceTypeStringGetter,
        marketService = get(),
        serviceFlow = get(),
        transport = get(),
        ccs = get()
    )
}

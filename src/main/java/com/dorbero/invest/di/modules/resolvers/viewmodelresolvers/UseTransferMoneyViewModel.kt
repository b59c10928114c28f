/*
 * Registers a Koin ViewModel definition for TransferMoneyViewModel, combining two positional
 * parameters with container-resolved services.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Here currency comes first and ucode second, the reverse of the transfer-confirm definition, so
 * callers must order parametersOf to match.
 */
internal fun Module.useTransferMoneyViewModel() = viewModel { params ->
    TransferMoneyViewModel(
        currency = params.component1(),
        ucode = params.component2(),
        instructionService = get(),
        investAppInfoService = get(),
        accountService = get(),
        serverFlow = get(),
        serviceFlow = get(),
        placeTypeStringGetter = get<MainStringGetter>() as PlaceTypeStringGetter,
        getter = get<MainStringGetter>() as CurrencyStringGetter,
        ccs = get(),
    )
}

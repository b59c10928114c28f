/*
 * Registers a Koin view-model definition that builds OfferingBuyBackInfoViewModel from one
 * InitialParams object supplied at lookup time, with nine further dependencies taken from the
 * container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo.OfferingBuyBackInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useOfferingBuyBackInfoViewModel(): KoinDefinition<OfferingBuyBackInfoViewModel> {
    // The six leading constructor arguments come from fields of the one params object. Each bare
    // get() takes its type from the constructor parameter at its position.
    return viewModel { (params: OfferingBuyBackInfoViewModel.InitialParams) ->
        OfferingBuyBackInfoViewModel(
            params.tradeClassCode,
            params.offeringClassCode,
            params.secCode,
            params.uCode,
            params.tradeAcc,
            params.firmID,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}

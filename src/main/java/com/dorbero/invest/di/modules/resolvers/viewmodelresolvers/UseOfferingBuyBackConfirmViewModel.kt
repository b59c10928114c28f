/*
 * Registers a Koin view-model definition that builds OfferingBuyBackConfirmViewModel from three
 * values supplied by the caller at lookup time, with every other constructor argument resolved
 * from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmParams
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm.OfferingBuyBackConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

fun Module.useOfferingBuyBackConfirmViewModel(): KoinDefinition<OfferingBuyBackConfirmViewModel> {
    // The caller must pass the security code, the class code and then the confirm params, in that
    // order and with these types, because Koin destructures them by position.
    return viewModel { (secCode: String, classCode: String, params: OfferingBuyBackConfirmParams) ->
        OfferingBuyBackConfirmViewModel(
            secCode,
            classCode,
            get(),
            get(),
            get(),
            get(),
            // The generator is created with the screen's initial params
            get { parametersOf(params) },
            get(),
            get(),
            get(),
            get(),
        )
    }
}

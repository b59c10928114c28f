/*
 * Registers a Koin factory, visible only inside this Kotlin module, for the buy-back success view
 * model; both arguments come from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybacksuccess.OfferingBuyBackSuccessViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal fun Module.useOfferingBuyBackSuccessViewModel() =
    viewModel {
        OfferingBuyBackSuccessViewModel(
            get(),
            get()
        )
    }

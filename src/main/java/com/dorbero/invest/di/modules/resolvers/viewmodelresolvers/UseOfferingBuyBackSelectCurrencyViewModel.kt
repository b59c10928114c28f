/*
 * Registers a Koin factory for the buy-back currency selection view model, resolving its only
 * constructor argument from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency.OfferingBuyBackSelectCurrencyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.useOfferingBuyBackSelectCurrencyViewModel() =
    viewModel {
        OfferingBuyBackSelectCurrencyViewModel(
            get()
        )
    }

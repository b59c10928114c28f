/*
 * Registers a Koin factory for the buy-back order view model that takes caller-supplied
 * InitialParams. It builds the object from those fields plus dependencies looked up in the
 * container. InitialParams also feeds two parameterized lookups: the order generator and one later
 * dependency keyed by ucode.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import unnamed.MarketService

fun Module.useOfferingBuyBackOrderViewModel() =
    viewModel { (initialParams: OfferingBuyBackOrderViewModel.InitialParams) ->
        // Resolved ahead of the remaining dependencies to keep the resolution order
        val orderGenerator: OfferingBuyBackOrderGenerator =
            get { parametersOf(initialParams.availableQty.toInt(), initialParams.limitPrice) }
        val appService: MarketService = get()
        // Arguments bind by position, so each untyped get() resolves whatever type the constructor
        // declares at that slot. The five `!!` fields make creation throw NullPointerException if
        // any of them is null.
        OfferingBuyBackOrderViewModel(
            initialParams.ucode!!,
            initialParams.offeringClassCode!!,
            initialParams.secCode!!,
            initialParams.firmId!!,
            initialParams.tradeAccount!!,
            orderGenerator,
            get(),
            appService,
            get(),
            get(),
            get { parametersOf(initialParams.ucode) },
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackOrderGenerator() {
    // parametersOf must pass id then quantity in this order; quantity may be null.
    factory { (id: Int, quantity: Double?) ->
        OfferingBuyBackOrderGenerator(
            tradeSettings = get(),
            modelResolver = get(),
            id = id,
            quantity = quantity,
            marketService = get()
        )
    }
}

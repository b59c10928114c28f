package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackOrderGenerator() {
    // parametersOf must pass qty then buyBackPrice in this order; buyBackPrice may be null.
    factory { (qty: Int, buyBackPrice: Double?) ->
        OfferingBuyBackOrderGenerator(
            tradeSettingsService = get(),
            buyBackOfferingSecModelResolver = get(),
            qty = qty,
            buyBackPrice = buyBackPrice,
            marketService = get()
        )
    }
}

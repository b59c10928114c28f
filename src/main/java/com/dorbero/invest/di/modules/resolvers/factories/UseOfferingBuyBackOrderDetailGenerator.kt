/*
 * Registers a Koin factory for OfferingBuyBackOrderDetailGenerator, wired with four container
 * services and no caller parameters.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail.OfferingBuyBackOrderDetailGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackOrderDetailGenerator() {
    // Each get() resolves by the declared type of its constructor parameter.
    factory {
        OfferingBuyBackOrderDetailGenerator(
            tradeSettingsService = get(),
            buyBackOfferingSecModelResolver = get(),
            marketService = get(),
            tradeFloorResolver = get()
        )
    }
}

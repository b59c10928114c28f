package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.info.OfferingBuyBackInfoGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackInfoGenerator() {
    // A new generator is created on every injection; all seven dependencies must be registered in
    // Koin.
    factory {
        OfferingBuyBackInfoGenerator(
            tradeSettings = get(),
            secModelResolver = get(),
            marketService = get(),
            marketStreamService = get(),
            investIdeaService = get(),
            instrumentTypeNameHelper = get(),
            marketProfileService = get()
        )
    }
}

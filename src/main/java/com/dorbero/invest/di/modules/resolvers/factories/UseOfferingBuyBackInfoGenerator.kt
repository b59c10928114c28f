/*
 * Registers a Koin factory that builds OfferingBuyBackInfoGenerator from seven container services
 * and takes no caller parameters.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.info.OfferingBuyBackInfoGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackInfoGenerator() {
    // Each resolution creates a new generator, and any unbound dependency makes that resolution
    // throw.
    factory {
        OfferingBuyBackInfoGenerator(
            tradeSettingsService = get(),
            buyBackOfferingSecModelResolver = get(),
            marketService = get(),
            marketStreamService = get(),
            investIdeasService = get(),
            instrumentTypeNameHelper = get(),
            investAppInfoService = get()
        )
    }
}

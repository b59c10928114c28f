/*
 * Registers a Koin factory that creates a new OfferingBuyBackSuccessGenerator per resolution,
 * needing only trade settings and the buy-back offering model resolver.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.success.OfferingBuyBackSuccessGenerator
import org.koin.core.module.Module

fun Module.useOfferingBuyBackSuccessGenerator() {
    factory {
        OfferingBuyBackSuccessGenerator(
            tradeSettingsService = get(),
            buyBackOfferingSecModelResolver = get(),
        )
    }
}

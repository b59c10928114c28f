/*
 * Registers a Koin factory that builds a new OfferingBuyBackConfirmGenerator on each resolution,
 * combining caller-supplied parameters with five services from the container.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmParams
import org.koin.core.module.Module

fun Module.useOfferingBuyBackConfirmGenerator() {
    // Callers must pass exactly one OfferingBuyBackConfirmParams through parametersOf, or
    // destructuring fails when the factory runs.
    factory { (initialParams: OfferingBuyBackConfirmParams) ->
        OfferingBuyBackConfirmGenerator(
            initialParams = initialParams,
            tradeSettingsService = get(),
            buyBackOfferingSecModelResolver = get(),
            marketService = get(),
            tradeFloorResolver = get(),
            instrumentTypeNameHelper = get()
        )
    }
}

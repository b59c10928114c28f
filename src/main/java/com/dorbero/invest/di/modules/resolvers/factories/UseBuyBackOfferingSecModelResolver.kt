/*
 * Registers a Koin factory producing a new BuyBackOfferingSecModelResolver on every request, wired
 * with the market service and trade settings service resolved from the same container.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver.BuyBackOfferingSecModelResolver
import org.koin.core.module.Module
import unnamed.MarketService

fun Module.useBuyBackOfferingSecModelResolver() {
    factory<BuyBackOfferingSecModelResolver> {
        BuyBackOfferingSecModelResolver(
            get<MarketService>(),
            get<ITradeSettingsService>(),
        )
    }
}

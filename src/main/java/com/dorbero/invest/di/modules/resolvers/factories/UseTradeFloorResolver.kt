/*
 * Registers a Koin factory that builds TradeFloorResolver from the app info service and a string
 * getter.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorResolver
import com.solnerix.gpbkmmcore.services.utils.tradefloorresolver.TradeFloorStringGetter
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module

fun Module.useTradeFloorResolver() {
    // The string getter is resolved as MainStringGetter and then cast, so the cast throws
    // ClassCastException if that instance does not implement TradeFloorStringGetter.
    factory {
        TradeFloorResolver(
            investAppInfoService = get(),
            tradeFloorStringGetter = get<MainStringGetter>() as TradeFloorStringGetter,
        )
    }
}

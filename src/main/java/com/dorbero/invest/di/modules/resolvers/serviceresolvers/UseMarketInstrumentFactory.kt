/*
 * Binds MarketInstrumentFactoryImpl as the eagerly created MarketInstrumentFactory singleton.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentFactory
import com.dorbero.invest.di.services.MarketInstrumentFactoryImpl
import org.koin.core.module.Module

fun Module.useMarketInstrumentFactory() {
    single<MarketInstrumentFactory>(createdAtStart = true) {
        // It is handed the Koin container itself rather than individually resolved dependencies.
        MarketInstrumentFactoryImpl(
            getKoin()
        )
    }
}

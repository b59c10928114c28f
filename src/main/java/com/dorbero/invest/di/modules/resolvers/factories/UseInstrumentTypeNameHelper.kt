/*
 * Registers a Koin factory for InstrumentTypeNameHelper that resolves MainStringGetter and casts
 * it to MarketInstrumentStringGetter, so resolution throws ClassCastException if it lacks that
 * type.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.utils.InstrumentTypeNameHelper
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module

fun Module.useInstrumentTypeNameHelper() {
    factory<InstrumentTypeNameHelper> {
        InstrumentTypeNameHelper(
            get<MainStringGetter>() as MarketInstrumentStringGetter
        )
    }
}

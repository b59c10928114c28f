package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.utils.HexToStringConverter
import com.dorbero.invest.di.services.gpbSettings.HexToStringConverterImpl
import org.koin.core.module.Module

/**
 * HexToStringConverter is registered as one shared instance built with no dependencies, keyed by
 * the interface type with no qualifier.
 */
fun Module.useHexToStringConverter() {
    // always created at start
    // kind 1: one shared instance
    single<HexToStringConverter>(createdAtStart = true) {
        HexToStringConverterImpl()
    }
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.utils.IDateUtils
import com.dorbero.invest.di.services.stringanddateutilsimpl.DateUtils
import org.koin.core.module.Module

/**
 * IDateUtils is built with no dependencies, so creating it at start cannot fail on another missing
 * definition.
 */
fun Module.useDateUtils() {
    // always created at start
    // kind 1: one shared instance
    single<IDateUtils>(createdAtStart = true) {
        DateUtils()
    }
}

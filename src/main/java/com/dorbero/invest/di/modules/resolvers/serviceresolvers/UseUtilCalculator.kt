/*
 * Binds UtilCalculator to one shared UtilCalculatorImpl, whose four constructor arguments Koin
 * resolves from their declared parameter types.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.solnerix.gpbkmmcore.services.utils.UtilCalculatorImpl

import org.koin.core.module.Module

fun Module.useUtilCalculator() {
    single<UtilCalculator> { UtilCalculatorImpl(
        get(),
        get(),
        get(),
        get()
    ) }
}

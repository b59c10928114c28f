/*
 * Registers a shared TouchIdService, with its three dependencies inferred from constructor types,
 * and starts it once when Koin first creates it.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.di.services.touchId.TouchIdService

import org.koin.core.module.Module

fun Module.useTouchIdService() {
    single<ITouchIdService> { TouchIdService(
        get(),
        get(),
        get()).also { it.start() } }
}

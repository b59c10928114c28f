/*
 * Registers one ServiceFlow in Koin, built when first requested and then shared.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import org.koin.core.module.Module

fun Module.useServiceData() {
    single<ServiceFlow> {
        ServiceFlow()
    }
}

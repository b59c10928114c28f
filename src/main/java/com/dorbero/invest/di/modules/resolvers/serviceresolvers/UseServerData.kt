/*
 * Registers one ServerFlow in Koin, built when first requested and then shared.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import org.koin.core.module.Module

fun Module.useServerData() {
    single<ServerFlow> {
        ServerFlow()
    }
}

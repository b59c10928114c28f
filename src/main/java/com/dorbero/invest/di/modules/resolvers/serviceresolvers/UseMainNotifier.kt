/*
 * Binds MainNotifierImpl as the eagerly created MainNotifier singleton, with its three constructor
 * arguments resolved from Koin by type.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.notifier.MainNotifierImpl
import org.koin.core.module.Module

fun Module.useMainNotifier() {
    single<MainNotifier>(createdAtStart = true) {
        MainNotifierImpl(
            get(),
            get(),
            get()
        )
    }
}

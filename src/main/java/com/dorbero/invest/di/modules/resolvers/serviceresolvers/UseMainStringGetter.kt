/*
 * Binds MainStringGetterImpl as the eagerly created MainStringGetter singleton; its single
 * constructor argument is resolved from Koin by type.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.di.services.stringgetters.MainStringGetterImpl
import org.koin.core.module.Module

fun Module.useMainStringGetter() {
    single<MainStringGetter>(createdAtStart = true) {
        MainStringGetterImpl(
            get(),
        )
    }
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.colorgetter.IMainColorGetter
import com.dorbero.invest.di.services.colorgetter.MainColorGetterImpl
import com.dorbero.invest.ui.header.IHeaderColorGetter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Binds IHeaderColorGetter to whatever is resolved for IMainColorGetter, so that object must also
 * be an IHeaderColorGetter. Below, IMainColorGetter is one shared instance, so every header
 * request gets that same object.
 */
fun Module.useHeaderColorGetter() {
    // a new instance on every request
    factory<IHeaderColorGetter> {
        get<IMainColorGetter>()
    }
}

fun Module.useMainColorGetter() {
    // one shared instance
    single<IMainColorGetter> {
        MainColorGetterImpl(androidContext())
    }
}

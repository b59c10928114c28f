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
    // kind 2: a new instance on every request
    factory<IHeaderColorGetter> {
        get<IMainColorGetter>()
    }
}

fun Module.useMainColorGetter() {
    // kind 1: one shared instance
    // Unlike the services that always go into eagerInstances, this one is created early only when
    // createdAtStart is set.
    single<IMainColorGetter> {
        MainColorGetterImpl(androidContext())
    }
}

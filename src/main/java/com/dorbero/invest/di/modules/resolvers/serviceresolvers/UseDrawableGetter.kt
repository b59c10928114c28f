package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.drawablegetter.IMainDrawableGetter
import com.dorbero.invest.di.services.drawablegetter.MainDrawableGetterImpl
import com.dorbero.invest.ui.header.IHeaderDrawableGetter
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Binds IHeaderDrawableGetter to whatever is resolved for IMainDrawableGetter, so that object must
 * also be an IHeaderDrawableGetter. IMainDrawableGetter is one shared instance, so each header
 * request gets the same object.
 */
fun Module.useHeaderDrawableGetter() {
    // kind 2: a new instance on every request
    factory<IHeaderDrawableGetter> {
        get<IMainDrawableGetter>()
    }
}

fun Module.useMainDrawableGetter() {
    // kind 1: one shared instance
    // Early creation here depends on createdAtStart. Otherwise the instance is built on first
    // request, which is when Context must be resolvable.
    single<IMainDrawableGetter> {
        MainDrawableGetterImpl(androidContext())
    }
}

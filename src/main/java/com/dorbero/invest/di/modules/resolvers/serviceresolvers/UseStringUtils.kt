/*
 * Binds IStringUtils to one shared StringUtilsImpl, created by Koin on first lookup.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.utils.IStringUtils
import com.dorbero.invest.di.services.stringanddateutilsimpl.StringUtilsImpl

import org.koin.core.module.Module

fun Module.useStringUtils() {
    single<IStringUtils> { StringUtilsImpl() }
}

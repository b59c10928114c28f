/*
 * Binds UtilsService to a single UtilsServiceImpl, created on first lookup.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.UtilsServiceImpl

import org.koin.core.module.Module

import unnamed.UtilsService

fun Module.useUtilsService() {
    single<UtilsService> { UtilsServiceImpl() }
}

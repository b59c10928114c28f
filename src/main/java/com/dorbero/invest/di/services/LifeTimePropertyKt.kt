/*
 * Registers the lifetime storage as a single Koin instance, created when Koin starts.
 */
@file:JvmName("LifeTimePropertyKt")

package com.dorbero.invest.di.services

import org.koin.core.module.Module

fun Module.useLifeTimeStorageService() {
    single<ILifeTimeStorage>(createdAtStart = true) { LifeTimeStorage() }
}

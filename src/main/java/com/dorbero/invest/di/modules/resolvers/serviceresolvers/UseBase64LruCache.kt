package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.Base64LruCache
import org.koin.core.module.Module

fun Module.useBase64LruCache() {
    // 41943040 equals 40 × 1024 × 1024; the value is passed to Base64LruCache as it stands.
    // Index the definition by its type and add the resulting factory to the module
    single<Base64LruCache>(createdAtStart = true) { Base64LruCache(41943040) }
}

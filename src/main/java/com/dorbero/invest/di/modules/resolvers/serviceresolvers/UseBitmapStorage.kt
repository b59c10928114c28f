package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.Base64LruCache
import com.dorbero.invest.di.services.BitmapStorage
import org.koin.core.module.Module

fun Module.useBitmapStorage() {
    // The cache passed in is the Base64LruCache type sized in useBase64LruCache, so changing that
    // size also affects this storage.
    // Index the definition by its type and add the resulting factory to the module
    single<BitmapStorage>(createdAtStart = true) {
        BitmapStorage(
            get<Base64LruCache>()
        )
    }
}

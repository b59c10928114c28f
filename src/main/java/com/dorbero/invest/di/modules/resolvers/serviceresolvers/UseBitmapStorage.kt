package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.Base64LruCache
import com.dorbero.invest.di.services.BitmapStorage
import unnamed.a82
import unnamed.bg
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useBitmapStorage() {
    // The cache passed in is the Base64LruCache type sized in useBase64LruCache, so changing that
    // size also affects this storage.
    val create: y72.(lr1) -> BitmapStorage = {
        BitmapStorage(
            a(null, Base64LruCache::class, null)
        )
    }
    val rootScope = a82.e
    val definition = re(rootScope, BitmapStorage::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.dorbero.invest.di.services.Base64LruCache
import unnamed.a82
import unnamed.bg
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useBase64LruCache() {
    // 41943040 equals 40 × 1024 × 1024; the value is passed to Base64LruCache as it stands.
    val create: y72.(lr1) -> Base64LruCache = { Base64LruCache(41943040) }
    val rootScope = a82.e
    val definition = re(rootScope, Base64LruCache::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}

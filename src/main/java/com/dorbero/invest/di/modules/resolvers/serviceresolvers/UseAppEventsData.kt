package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import unnamed.a82
import unnamed.bg
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useAppEventsData() {
    // AppEventFlow takes no dependencies; the account processor and the data reader processor both
    // request this type.
    val create: y72.(lr1) -> AppEventFlow = { AppEventFlow() }
    val rootScope = a82.e
    val definition = re(rootScope, AppEventFlow::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}

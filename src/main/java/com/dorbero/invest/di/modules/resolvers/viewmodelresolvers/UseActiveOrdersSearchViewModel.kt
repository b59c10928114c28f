package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.active_orders.search.ActiveOrdersSearchViewModel

import unnamed.f62
import unnamed.h62
import unnamed.if1
import unnamed.mr0
import unnamed.pe
import unnamed.tp1
import unnamed.yp1
import unnamed.zf

fun if1.useActiveOrdersSearchViewModel(): tp1 {
    // The definition never reads its parameter; each constructor argument comes from a call keyed
    // by that service's class.
    val definition: f62.(yp1) -> ActiveOrdersSearchViewModel = {
        ActiveOrdersSearchViewModel(
            orderService = a(null, IOrderService::class, null),
            investAppInfoService = a(null, IInvestAppInfoService::class, null),
            marketInstrumentService = a(null, IMarketInstrumentService::class, null),
            serviceFlow = a(null, ServiceFlow::class, null),
            bitmapStorage = a(null, BitmapStorage::class, null),
            coroutineContextService = a(null, ICoroutineContextService::class, null)
        )
    }
    // This one scope is passed to both the definition and the factory below, so they stay in
    // agreement.
    val rootScope = h62.e
    // Factory-kind bean definition registered in the root scope
    val beanDefinition = pe(rootScope, ActiveOrdersSearchViewModel::class, definition, 2)
    // Built from the same definition and scope, so the registration keeps the scope chosen above.
    val instanceFactory = mr0.k(beanDefinition, this, zf.R(beanDefinition.b, null, rootScope), false)
    return tp1(this, instanceFactory)
}

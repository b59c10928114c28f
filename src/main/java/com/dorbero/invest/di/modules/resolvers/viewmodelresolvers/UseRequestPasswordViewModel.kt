package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [RequestPasswordViewModel] in this module. */
fun sg1.useRequestPasswordViewModel(): gr1 = gr1(this, run {
    val def = re(
        a82.e,
        RequestPasswordViewModel::class,
        { scope: y72, _: lr1 ->
            val baseApiService = scope.a(null, IBaseTransport::class, null) as IBaseTransport
            val subscriptionServiceFactory = scope.a(null, ServerFlow::class, null) as ServerFlow
            val coroutineScopeProvider = scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            // No creation parameters are read. The services go to the constructor in reverse of
            // the order they are resolved above, so keep each local matched to its parameter.
            RequestPasswordViewModel(
                coroutineScopeProvider,
                subscriptionServiceFactory,
                baseApiService
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})

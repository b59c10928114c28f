package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.authorization.registration.RegistrationViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [RegistrationViewModel] in this module. */
fun sg1.useRegistrationViewModel(): gr1 = gr1(this, run {
    // Creation parameters are ignored. Each service is resolved by class and cast with as, so a
    // null or wrong-typed result throws at the cast inside this lambda.
    val def = re(
        a82.e,
        RegistrationViewModel::class,
        { scope: y72, _: lr1 ->
            RegistrationViewModel(
                scope.a(null, ServiceFlow::class, null) as ServiceFlow,
                scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
                scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})

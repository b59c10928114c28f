package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.NavigationViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useNavigationViewModel(): gr1 {
    // Six dependencies are passed positionally, so the order must match the NavigationViewModel
    // constructor. ServerFlow and AppEventFlow are separate lookups by their own class, so each
    // needs its own binding. A result of another type makes its cast throw, and parameters are
    // ignored.
    val create: (y72, lr1) -> NavigationViewModel = { scope, _ ->
        NavigationViewModel(
            scope.a(null, IBaseTransport::class, null) as IBaseTransport,
            scope.a(null, ITouchIdService::class, null) as ITouchIdService,
            scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
            scope.a(null, ServerFlow::class, null) as ServerFlow,
            scope.a(null, AppEventFlow::class, null) as AppEventFlow,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, NavigationViewModel::class, create, 2)
    // The key uses the same scopeQualifier as the definition, so the two must stay in step.
    val navigationViewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, navigationViewModel)
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.more.mnp.MnpViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useMnpViewModel(): gr1 {
    // Arguments are positional and must follow the MnpViewModel constructor order. Each service is
    // looked up by class with no qualifier, and a result of another type makes its cast throw. The
    // parameter argument is ignored.
    val create: (y72, lr1) -> MnpViewModel = { scope, _ ->
        MnpViewModel(
            scope.a(null, IAccountService::class, null) as IAccountService,
            scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, MnpViewModel::class, create, 2)
    val viewModelResolver = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModelResolver)
}

package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.portfolio.marginal.MarginalViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useMarginalViewModel(): gr1 {
    // Arguments are positional, so their order must match the MarginalViewModel constructor. Each
    // dependency is looked up by class alone, with no qualifier, and a result of any other type
    // makes its cast throw. The parameter argument is ignored.
    val create: (y72, lr1) -> MarginalViewModel = { scope, _ ->
        MarginalViewModel(
            scope.a(null, IAccountService::class, null) as IAccountService,
            scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
            scope.a(null, ServiceFlow::class, null) as ServiceFlow,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, MarginalViewModel::class, create, 2)
    // The key is built with the same scopeQualifier as the definition, so the two must change
    // together.
    val viewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModel)
}

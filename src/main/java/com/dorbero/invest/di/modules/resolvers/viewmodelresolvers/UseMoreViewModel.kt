package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.more.MoreViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useMoreViewModel(): gr1 {
    // Arguments are positional, in MoreViewModel constructor order. IGPBDatabaseService is looked
    // up by its interface, so a binding under that interface is required, and a result of another
    // type makes the cast throw. Parameters are ignored.
    val create: (y72, lr1) -> MoreViewModel = { scope, _ ->
        MoreViewModel(
            scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
            scope.a(null, IGPBDatabaseService::class, null) as IGPBDatabaseService,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, MoreViewModel::class, create, 2)
    val viewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModel)
}

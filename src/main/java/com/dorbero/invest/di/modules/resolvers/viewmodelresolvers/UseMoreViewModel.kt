package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.more.MoreViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useMoreViewModel(): KoinDefinition<MoreViewModel> {
    // Arguments are positional, in MoreViewModel constructor order. IGPBDatabaseService is looked
    // up by its interface, so a binding under that interface is required, and a result of another
    // type makes the cast throw. Parameters are ignored.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        MoreViewModel(
            get<IInvestAppInfoService>(),
            get<IGPBDatabaseService>(),
            get<ICoroutineContextService>()
        )
    }
}

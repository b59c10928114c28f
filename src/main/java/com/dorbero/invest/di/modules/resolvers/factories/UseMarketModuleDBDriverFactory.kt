package com.dorbero.invest.di.modules.resolvers.factories

import android.content.Context
import org.koin.core.module.Module
import unnamed.DatabaseQualifier
import unnamed.GeneralDBDriverFactory

fun Module.useMarketModuleDBDriverFactory() {
    // Callers must pass the guid. Each resolution builds a new GeneralDBDriverFactory.
    factory<GeneralDBDriverFactory>(DatabaseQualifier.GENERAL) { (guid: String) ->
        GeneralDBDriverFactory(
            get<Context>(),
            guid
        )
    }
}

package com.dorbero.invest.di.modules.resolvers.factories

import android.content.Context
import org.koin.core.module.Module
import unnamed.DatabaseQualifier
import unnamed.JobHolder

fun Module.useMarketModuleDBDriverFactory() {
    // Callers must pass the guid. Each resolution builds a new JobHolder.
    factory<JobHolder>(DatabaseQualifier.GENERAL) { (guid: String) ->
        JobHolder(
            get<Context>(),
            guid
        )
    }
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import org.koin.core.module.Module

fun Module.useAppEventsData() {
    // AppEventFlow takes no dependencies; the account processor and the data reader processor both
    // request this type.
    // Index the definition by its type and add the resulting factory to the module
    single<AppEventFlow>(createdAtStart = true) { AppEventFlow() }
}

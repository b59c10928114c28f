package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.di.services.CoroutineContextService
import org.koin.core.module.Module

/**
 * ICoroutineContextService is registered under the root scope with no qualifier. The database and
 * info banner definitions look it up by that type alone.
 */
fun Module.useCCS() {
    // always created at start
    // kind 1: one shared instance
    single<ICoroutineContextService>(createdAtStart = true) {
        CoroutineContextService()
    }
}

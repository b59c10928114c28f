package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.gpbkmmcore.services.databaseservice.GPBDatabaseService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.dorbero.invest.di.services.notifier.MainNotifier
import unnamed.DatabaseServiceApi
import org.koin.core.module.Module

fun Module.useGPBDatabaseService() {
    // MainNotifier is looked up by its concrete class and cast to IStorageNotifier. If it is not
    // one, the cast throws when this definition runs.
    // Because this factory is always created at start, DatabaseServiceApi, MainNotifier and
    // ICoroutineContextService must already be resolvable at that point.
    // kind 1: one shared instance
    // always created at start
    single<IGPBDatabaseService>(createdAtStart = true) {
        val databaseApi: DatabaseServiceApi = get<DatabaseServiceApi>()
        val notifier = get<MainNotifier>() as IStorageNotifier
        val service: ICoroutineContextService = get<ICoroutineContextService>()
        GPBDatabaseService(
            databaseApi,
            notifier,
            service,
        )
    }
}

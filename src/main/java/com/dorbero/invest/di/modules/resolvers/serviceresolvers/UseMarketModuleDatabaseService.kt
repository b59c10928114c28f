/*
 * Registers DatabaseServiceApi as a lazily created singleton backed by DatabaseService.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module
import unnamed.DatabaseService
import unnamed.DatabaseServiceApi

fun Module.useMarketModuleDatabaseService() {
    single<DatabaseServiceApi> {
        // The cast throws on first resolution if MainNotifier does not implement IStorageNotifier.
        DatabaseService(
            get<ICoroutineContextService>(),
            get<MainNotifier>() as IStorageNotifier
        )
    }
}

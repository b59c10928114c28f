package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.gpbkmmcore.services.databaseservice.GPBDatabaseService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.dorbero.invest.di.services.notifier.MainNotifier
import unnamed.DatabaseServiceApi
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

fun ViewModelHost.useGPBDatabaseService() {
    // MainNotifier is looked up by its concrete class and cast to IStorageNotifier. If it is not
    // one, the cast throws when this definition runs.
    val definition: Scope.(ParametersHolder) -> IGPBDatabaseService = {
        val databaseApi: DatabaseServiceApi = get(null, DatabaseServiceApi::class, null)
        val notifier = get<Any?>(null, MainNotifier::class, null) as IStorageNotifier
        val service: ICoroutineContextService = get(null, ICoroutineContextService::class, null)
        GPBDatabaseService(
            databaseApi,
            notifier,
            service,
        )
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, IGPBDatabaseService::class, definition, 1)
    // Because this factory is always created at start, DatabaseServiceApi, MainNotifier and
    // ICoroutineContextService must already be resolvable at that point.
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // always created at start
    eagerInstances.add(instanceFactory)
}

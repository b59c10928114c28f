package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.di.services.CoroutineContextService
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * ICoroutineContextService is registered under the root scope with no qualifier. The database and
 * info banner definitions look it up by that type alone.
 */
fun ViewModelHost.useCCS() {
    val definition: Scope.(ParametersHolder) -> ICoroutineContextService = {
        CoroutineContextService()
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, ICoroutineContextService::class, definition, 1)
    // The factory returned here is what goes into eagerInstances below.
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // always created at start
    eagerInstances.add(instanceFactory)
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.utils.IDateUtils
import com.dorbero.invest.di.services.stringanddateutilsimpl.DateUtils
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * IDateUtils is built with no dependencies, so creating it at start cannot fail on another missing
 * definition.
 */
fun ViewModelHost.useDateUtils() {
    val definition: Scope.(ParametersHolder) -> IDateUtils = {
        DateUtils()
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, IDateUtils::class, definition, 1)
    // The same factory is both registered and queued for creation at start.
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // always created at start
    eagerInstances.add(instanceFactory)
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.utils.HexToStringConverter
import com.dorbero.invest.di.services.gpbSettings.HexToStringConverterImpl
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * HexToStringConverter is registered as one shared instance built with no dependencies, keyed by
 * the interface type with no qualifier.
 */
fun ViewModelHost.useHexToStringConverter() {
    val definition: Scope.(ParametersHolder) -> HexToStringConverter = {
        HexToStringConverterImpl()
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, HexToStringConverter::class, definition, 1)
    // The returned factory is created at start, not on first request.
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // always created at start
    eagerInstances.add(instanceFactory)
}

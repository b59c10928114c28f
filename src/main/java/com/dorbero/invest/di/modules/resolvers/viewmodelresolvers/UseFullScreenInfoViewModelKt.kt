package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.dialog.FullScreenInfoViewModel
import unnamed.DefinitionUtils
import unnamed.LazyInstance
import unnamed.ResolverUtils
import unnamed.ScopeDefaults
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Resolves a FullScreenInfoViewModel whose only dependency is the coroutine context service,
 * passed by position. Any creation parameters are ignored.
 */
fun ViewModelHost.useFullScreenInfoViewModel(): LazyInstance<FullScreenInfoViewModel>{
    val scopeQualifier = ScopeDefaults.rootScopeQualifier
    val definition = ViewModelDefinition(scopeQualifier, FullScreenInfoViewModel::class, { _ ->
        FullScreenInfoViewModel(get(null, ICoroutineContextService::class, null))
    }, 2)
    // Registers the definition under its primary type in the root scope
    val factory = ResolverUtils.registerFactory(
        definition,
        this,
        DefinitionUtils.indexKey(definition.primaryType, null, scopeQualifier),
        false
    )
    return LazyInstance(this, factory)
}

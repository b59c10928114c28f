package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import android.content.Context
import com.dorbero.invest.di.services.colorgetter.IMainColorGetter
import com.dorbero.invest.di.services.colorgetter.MainColorGetterImpl
import com.dorbero.invest.ui.header.IHeaderColorGetter
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.LazyInstance
import unnamed.MissingContextException
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Binds IHeaderColorGetter to whatever is resolved for IMainColorGetter, so that object must also
 * be an IHeaderColorGetter. Below, IMainColorGetter is one shared instance, so every header
 * request gets that same object.
 */
fun ViewModelHost.useHeaderColorGetter() {
    val definition: Scope.(ParametersHolder) -> IHeaderColorGetter = {
        get(null, IMainColorGetter::class, null)
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 2: a new instance on every request
    val beanDefinition = ViewModelDefinition(rootQualifier, IHeaderColorGetter::class, definition, 2)
    saveMapping(
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        LazyInstance(beanDefinition),
        false
    )
}

fun ViewModelHost.useMainColorGetter() {
    val definition: Scope.(ParametersHolder) -> IMainColorGetter = {
        val context: Context = try {
            get(null, Context::class, null)
        } catch (e: Exception) {
            // Any failure to resolve Context surfaces as MissingContextException, and the original
            // exception is dropped.
            throw MissingContextException()
        }
        MainColorGetterImpl(context)
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, IMainColorGetter::class, definition, 1)
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // Unlike the services that always go into eagerInstances, this one is created early only when
    // createdAtStart is set.
    if (createdAtStart) {
        eagerInstances.add(instanceFactory)
    }
}

package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import android.content.Context
import com.dorbero.invest.di.services.drawablegetter.IMainDrawableGetter
import com.dorbero.invest.di.services.drawablegetter.MainDrawableGetterImpl
import com.dorbero.invest.ui.header.IHeaderDrawableGetter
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
 * Binds IHeaderDrawableGetter to whatever is resolved for IMainDrawableGetter, so that object must
 * also be an IHeaderDrawableGetter. IMainDrawableGetter is one shared instance, so each header
 * request gets the same object.
 */
fun ViewModelHost.useHeaderDrawableGetter() {
    val definition: Scope.(ParametersHolder) -> IHeaderDrawableGetter = {
        get(null, IMainDrawableGetter::class, null)
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 2: a new instance on every request
    val beanDefinition = ViewModelDefinition(rootQualifier, IHeaderDrawableGetter::class, definition, 2)
    saveMapping(
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        LazyInstance(beanDefinition),
        false
    )
}

fun ViewModelHost.useMainDrawableGetter() {
    val definition: Scope.(ParametersHolder) -> IMainDrawableGetter = {
        val context: Context = try {
            get(null, Context::class, null)
        } catch (e: Exception) {
            // Any failure to resolve Context is rethrown as MissingContextException, without the
            // original cause.
            throw MissingContextException()
        }
        MainDrawableGetterImpl(context)
    }
    val rootQualifier = KoinDefaults.rootScopeQualifier
    // kind 1: one shared instance
    val beanDefinition = ViewModelDefinition(rootQualifier, IMainDrawableGetter::class, definition, 1)
    val instanceFactory = ResolverUtils.registerSingle(
        beanDefinition,
        this,
        DefinitionUtils.indexKey(beanDefinition.primaryType, null, rootQualifier),
        false
    )
    // Early creation here depends on createdAtStart. Otherwise the instance is built on first
    // request, which is when Context must be resolvable.
    if (createdAtStart) {
        eagerInstances.add(instanceFactory)
    }
}

/*
 * Resolves the Koin scope for the callbacks; the hard cast throws unless they are a KoinOwner,
 * while a non-KoinComponentHolder simply passes null.
 */
package com.dorbero.invest.ui.order

import android.content.ComponentCallbacks
import unnamed.KoinComponentHolder
import unnamed.KoinOwner
import unnamed.KoinScopeResolver
import unnamed.Scope

@Suppress("FunctionName")
class ViewModelScopeProvider(private val callbacks: ComponentCallbacks) : () -> Scope? {

    override fun invoke(): Scope? {
        return KoinScopeResolver.resolveScope(
            callbacks as KoinOwner,
            callbacks as? KoinComponentHolder
        )
    }
}

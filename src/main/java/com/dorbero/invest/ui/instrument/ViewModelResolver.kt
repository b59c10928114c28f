/*
 * Supplies the fragment's view model from the Koin scope resolver. The fragment is always cast to
 * KoinOwner, which throws if it is not one, and is passed again as the component holder only when
 * it implements KoinComponentHolder.
 */
package com.dorbero.invest.ui.instrument

import android.content.ComponentCallbacks

import androidx.fragment.app.Fragment

import unnamed.KoinComponentHolder
import unnamed.KoinOwner
import unnamed.KoinScopeResolver

// Supplies the view model owner for the fragment's viewModel delegate
class ViewModelResolver(fragment: Fragment) : Function0<Any> {
    private val owner: ComponentCallbacks = fragment

    override operator fun invoke(): Any {
        return KoinScopeResolver.resolveViewModel(owner as KoinOwner, if (owner is KoinComponentHolder) owner else null)
    }
}

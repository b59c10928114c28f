/*
 * Resolves a NewOrderConfirmViewModel on each call by passing the callbacks, a null qualifier, the
 * owner provider and the parameters supplier to us0.j0.
 */
package com.dorbero.invest.ui.neworder.confirm

import android.content.ComponentCallbacks
import unnamed.bg2
import unnamed.us0

class ViewModelResolver(private val callbacks: ComponentCallbacks, owner: ViewModelOwnerProvider, private val parameters: Function0<Any?>) : Function0<Any?> {
    private val qualifier: bg2? = null
    private val owner: Function0<Any?> = owner

    override fun invoke(): Any? {
        return us0.j0(callbacks, qualifier, NewOrderConfirmViewModel::class, owner, parameters)
    }
}

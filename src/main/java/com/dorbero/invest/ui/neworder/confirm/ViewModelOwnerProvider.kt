/*
 * Returns y4.o for the held callbacks on each call. The callbacks must be an xu2, while s72 is
 * passed only when the cast succeeds.
 */
package com.dorbero.invest.ui.neworder.confirm

import android.content.ComponentCallbacks
import unnamed.s72
import unnamed.xu2
import unnamed.y4

class ViewModelOwnerProvider(private val callbacks: ComponentCallbacks) : Function0<Any?> {
    override fun invoke(): Any? {
        return y4.o(callbacks as xu2, callbacks as? s72)
    }
}

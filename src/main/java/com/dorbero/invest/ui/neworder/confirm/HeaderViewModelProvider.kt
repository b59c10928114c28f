/*
 * Returns y4.o for the held component on each call. The xu2 cast throws if it fails, while a
 * failed s72 cast passes null.
 */
package com.dorbero.invest.ui.neworder.confirm

import android.content.ComponentCallbacks
import unnamed.ef0
import unnamed.s72
import unnamed.xu2
import unnamed.y4

class HeaderViewModelProvider(component: ef0) : Function0<Any?> {
    private val callbacks: ComponentCallbacks = component

    override fun invoke(): Any? {
        return y4.o(callbacks as xu2, callbacks as? s72)
    }
}

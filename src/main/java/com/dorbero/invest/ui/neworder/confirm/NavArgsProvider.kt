/*
 * Returns the fragment's arguments bundle, throwing IllegalStateException if the fragment has no
 * arguments.
 */
package com.dorbero.invest.ui.neworder.confirm

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsProvider(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

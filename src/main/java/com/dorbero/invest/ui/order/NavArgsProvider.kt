/*
 * Supplies the fragment's arguments bundle, throwing IllegalStateException when it is null, so
 * callers never receive null.
 */
package com.dorbero.invest.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment

@Suppress("FunctionName")
class NavArgsProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

/*
 * Leaves the order screen by popping it off the back stack, then navigating up from the new top.
 */
package com.dorbero.invest.ui.order

import androidx.navigation.fragment.findNavController

@Suppress("FunctionName")
class CancelResultReloadAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.findNavController().popBackStack()
        fragment.findNavController().navigateUp()
    }
}

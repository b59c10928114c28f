package com.dorbero.invest.ui.order

import unnamed.AppUtils

@Suppress("FunctionName")
class CancelResultReloadAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    /**
     * Pops this screen, then navigates up one more destination, leaving the order flow.
     */
    override fun invoke() {
        AppUtils.findNavController(fragment).popBackStack()
        AppUtils.findNavController(fragment).navigateUp()
    }
}

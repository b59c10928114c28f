package com.dorbero.invest.ui.order

import unnamed.AppUtils

@Suppress("FunctionName")
class ButtonsClickThreeAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        // Does nothing while state is below 7.
        if (fragment.state >= 7) {
            // Mode 1 cancels with the loader shown, mode 2 leaves the screen, other modes only
            // refresh.
            when (fragment.mode) {
                1 -> {
                    fragment.viewModel.killOrder()
                    fragment.loaderListener?.showLoader()
                    fragment.updateCancelVisibility()
                    fragment.updateTitle()
                    fragment.updateButtons()
                }
                2 -> {
                    // Pops this screen, then navigates up one more destination.
                    AppUtils.findNavController(fragment).popBackStack()
                    AppUtils.findNavController(fragment).navigateUp()
                }
                else -> {
                    fragment.updateCancelVisibility()
                    fragment.updateTitle()
                    fragment.updateButtons()
                }
            }
        }
    }
}

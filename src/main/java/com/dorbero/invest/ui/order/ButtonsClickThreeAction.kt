/*
 * Handles the third button by the fragment's mode: mode 1 cancels the order with the loader shown,
 * mode 2 leaves the screen, and any other mode only refreshes the view.
 */
package com.dorbero.invest.ui.order

import androidx.navigation.fragment.findNavController

@Suppress("FunctionName")
class ButtonsClickThreeAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        // Does nothing while the fragment is not resumed.
        if (fragment.isResumed) {
            when (fragment.mode) {
                1 -> {
                    // isReady is left as it is here, so unless a replace already set it, a
                    // successful cancel marks the order canceled instead of opening a new order.
                    fragment.viewModel.killOrder()
                    fragment.loaderListener?.showLoader()
                    fragment.updateCancelVisibility()
                    fragment.updateTitle()
                    fragment.updateButtons()
                }
                2 -> {
                    // Pops this screen off the back stack, then navigates up once more from
                    // whatever is now on top.
                    fragment.findNavController().popBackStack()
                    fragment.findNavController().navigateUp()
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

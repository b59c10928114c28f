/*
 * Marks the fragment ready, cancels the order, and saves ASK_REPLACE as false so later replaces
 * skip the prompt.
 */
package com.dorbero.invest.ui.order

@Suppress("FunctionName")
class AcceptDialogNoAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.isReady = true
        fragment.viewModel.killOrder()
        fragment.viewModel.appSettingsService.save("ASK_REPLACE", false.toString())
    }
}

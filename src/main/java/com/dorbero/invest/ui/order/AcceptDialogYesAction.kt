/*
 * Sets isReady before killOrder so that CancelResultAction treats a successful cancel as a
 * replace.
 */
package com.dorbero.invest.ui.order

@Suppress("FunctionName")
class AcceptDialogYesAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.isReady = true
        fragment.viewModel.killOrder()
    }
}

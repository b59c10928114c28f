/*
 * Starts a replace: unless ASK_REPLACE is stored as false, it asks through ReplaceOrderDialog;
 * otherwise it marks the fragment ready and cancels at once.
 */
package com.dorbero.invest.ui.order

import unnamed.ReplaceOrderDialog

@Suppress("FunctionName")
class ButtonsClickTwoAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        // A missing setting (null) shows the prompt, and any stored string other than "true"
        // parses as false and skips it.
        if (fragment.viewModel.appSettingsService.load("ASK_REPLACE")?.toBoolean() != false) {
            // With no attached context, nothing happens: no dialog and no cancel.
            fragment.context?.let {
                ReplaceOrderDialog.showAcceptDialog(it, AcceptDialogYesAction(fragment), AcceptDialogNoAction(fragment))
            }
        } else {
            fragment.isReady = true
            fragment.viewModel.killOrder()
        }
    }
}

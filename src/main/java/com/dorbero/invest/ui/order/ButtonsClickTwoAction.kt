package com.dorbero.invest.ui.order

import androidx.appcompat.app.AlertDialog
import com.dorbero.invest.R

@Suppress("FunctionName")
class ButtonsClickTwoAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        // A missing stored value shows the dialog. Any stored text other than "true" skips it and
        // cancels directly.
        if (fragment.viewModel.appSettingsService.load("ASK_REPLACE")?.toBoolean() != false) {
            fragment.context?.let {
                val yes = AcceptDialogYesAction(fragment)
                val no = AcceptDialogNoAction(fragment)
                AlertDialog.Builder(it)
                    .setTitle(R.string.order_detail_change_order_title)
                    .setPositiveButton(R.string.common_button_yes) { _, _ -> yes() }
                    .setNegativeButton(R.string.new_order_no) { _, _ -> no() }
                    .show()
            }
        } else {
            fragment.isReady = true
            fragment.viewModel.killOrder()
        }
    }
}

/*
 * Decides what a new-order request does once depo loading has settled: when hasLoadedFlag is true
 * it goes straight to clickToNewOrder, and when false it shows a cannot-create-order dialog. The
 * shared BooleanRef is a one-shot latch, so a caller must set it true for the dialog to appear.
 */
package com.dorbero.invest.ui.instrument

import androidx.appcompat.app.AlertDialog
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import kotlin.jvm.internal.Ref
import unnamed.DialogDismissListener

class CheckLimitsAndPortfolioAction(
    private val fragment: InstrumentDetailsFragment,
    private val state: Ref.BooleanRef,
    private val operation: NewOrderOperation
) {
    fun run() {
        if (fragment.viewModel.hasLoadedFlag == false) {
            // The latch is cleared below, so repeated runs while the flag stays false show the
            // dialog only once.
            if (state.element) {

                fragment.loaderListener?.hideLoader()
                val builder = AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                builder.setTitle(R.string.cant_create_order)
                builder.setMessage(fragment.viewModel.offerUpAccount)
                builder.setPositiveButton(R.string.close, DialogDismissListener(10))
                // Reload calls loadDepoOnRefresh but leaves the latch cleared, so a later failure
                // shows no dialog unless a caller sets it true again.
                builder.setNegativeButton(R.string.reload) { _, _ -> fragment.viewModel.loadDepoOnRefresh.call() }
                builder.show()
                state.element = false
            }
        } else if (fragment.viewModel.hasLoadedFlag == true) {
            fragment.clickToNewOrder(operation)
        }
    }
}

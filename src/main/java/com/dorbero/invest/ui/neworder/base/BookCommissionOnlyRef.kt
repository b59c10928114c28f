/*
 * Writes a commission result into the new-order query, as a two-decimal string for display and as
 * the raw number in amount, then refreshes the view.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.dorbero.invest.ui.base.BaseGPBViewModel
import unnamed.AndroidUtils

class BookCommissionOnlyRef(vm: BaseGPBViewModel) {
    /**
     * Throws ClassCastException at construction unless vm is a BaseNewOrderItemViewModel.
     */
    private val receiver = vm as BaseNewOrderItemViewModel

    suspend fun processCommissionOnly(commissionResult: CalcCommissionResult) {
        val amount = commissionResult.commission
        receiver.query.commission = AndroidUtils.formatDouble(amount, 2, false)
        receiver.query.amount = amount
        receiver.refreshView()
    }
}

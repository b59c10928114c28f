/*
 * Stores a commission result in the query, as a two-decimal string and as the raw number in
 * amount, and, unless volumeEdited is set, also replaces sum with the result's volume before
 * refreshing the view.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.dorbero.invest.ui.base.BaseGPBViewModel
import unnamed.AndroidUtils

class BookCommissionRef(vm: BaseGPBViewModel) {
    private val receiver = vm as BaseNewOrderItemViewModel

    suspend fun processCommission(commissionResult: CalcCommissionResult) {
        val com = commissionResult.commission
        receiver.query.commission = AndroidUtils.formatDouble(com, 2, false)
        receiver.query.amount = com
        // BookQtyFromVolumeRef sets this flag, so after it runs the sum is kept as it is.
        if (!receiver.volumeEdited) {
            receiver.query.sum = AndroidUtils.formatDouble(commissionResult.volume, 2, false)
        }
        receiver.refreshView()
    }
}

/*
 * Sets ordersState to whether the status equals 3, but only for results whose request matches
 * commissionFlag.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult

internal fun OrderDetailsViewModel.handleTranResult(result: TranResult) {
    if (result.request == commissionFlag) {
        ordersState.postValue(result.status == 3)
    }
}

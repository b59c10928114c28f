/*
 * Applies a quantity-from-volume result: it stores the quantity, sets total to sum plus the
 * commission for BUY or minus it otherwise, posts the quantity to updateChannel, sets volumeEdited
 * and calls onStart.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.CalcQtyFromVolumeResult
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.neworder.NewOrderOperation
import unnamed.AndroidUtils
import unnamed.toDoubleValue

class BookQtyFromVolumeRef(vm: BaseGPBViewModel) {
    private val receiver = vm as BaseNewOrderItemViewModel

    suspend fun processQtyFromVolume(qtyResult: CalcQtyFromVolumeResult) {
        receiver.query.quantity = qtyResult.qty.toInt()
        val sign = if (receiver.operation == NewOrderOperation.BUY) 1.0 else -1.0
        // For example, sum "1000.00" and amount 3.5 give a total of 1003.5 for BUY and 996.5 for
        // SELL, each formatted to two decimals.
        val totalVal = receiver.query.sum.toDoubleValue() + receiver.query.amount * sign
        receiver.query.total = AndroidUtils.formatDouble(totalVal, 2, false)
        receiver.updateChannel.postValue(receiver.query.quantity)
        receiver.volumeEdited = true
        receiver.onStart()
    }
}

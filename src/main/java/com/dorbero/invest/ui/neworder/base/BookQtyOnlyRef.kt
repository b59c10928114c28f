/*
 * Stores a quantity result in the query, posts it to updateChannel and then requests the
 * commission; unlike the volume path, it leaves total, sum and volumeEdited untouched.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.CalcQtyFromVolumeResult
import com.dorbero.invest.ui.base.BaseGPBViewModel

class BookQtyOnlyRef(vm: BaseGPBViewModel) {
    private val receiver = vm as BaseNewOrderItemViewModel

    suspend fun processQtyOnly(qtyResult: CalcQtyFromVolumeResult) {
        receiver.query.quantity = qtyResult.qty.toInt()
        receiver.updateChannel.postValue(receiver.query.quantity)
        receiver.requestCommission()
    }
}

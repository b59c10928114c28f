/*
 * Writes a BuySell result's sellEx into the view model's sessionIds array and its buyEx into
 * quantityBuffer, updates the ready flag and refreshes the view.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell

class BookBuySellHandler(
    private val viewModel: BaseNewOrderItemViewModel
) {
    suspend operator fun invoke(result: BuySell) {
        val model = viewModel
        val isBuy = model.leverageAllowed
        val qtyArray = model.quantityBuffer
        val exArray = model.sessionIds

        if (isBuy && model.query.isBuy) {
            // When leverageAllowed and query.isBuy are both set, calls alternate between two
            // slots: with ready true, slot 0 is written, ready is cleared and
            // requestBuySell(false) is sent; the next call writes slot 1 and sets ready back to
            // true.
            val targetIdx = if (model.ready) 0 else 1
            exArray[targetIdx] = result.sellEx
            qtyArray[targetIdx] = result.buyEx
            if (model.ready) {
                model.ready = false
                model.requestBuySell(false)
            } else {
                model.ready = true
            }
        } else {
            exArray[0] = result.sellEx
            qtyArray[0] = result.buyEx
            model.ready = true
            model.refreshView()
        }
        model.refreshView()
    }
}

/*
 * Publishes an incoming POS order, then sends an AskCalcCommission built from the order's price,
 * quantity and codes together with the current instrument.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.subscriptionservice.applyScale

internal fun OrderDetailsViewModel.handlePosOrder(newOrder: POSOrder) {
    posOrder.postValue(newOrder)

    newOrder.let { posOrder ->
        val price = posOrder.price.applyScale(instrument?.secModel?.sec?.scale ?: 2)

        // The scale falls back to 2, and the firm ID to an empty string, when the instrument or
        // its nested models are missing.
        val commission = AskCalcCommission(
            price,
            posOrder.qty.toInt(),
            instrument?.secModel?.classModel?.tradeClass?.firmID ?: "",
            0,
            posOrder.ccode,
            posOrder.scode,
            posOrder.ucode,
            "B"
        )
        commission.limitKind = limitKind.toInt()
        // When send returns null, the stored request id is -1.
        commissionRequestId = transport.send(commission) ?: -1L

    }
}

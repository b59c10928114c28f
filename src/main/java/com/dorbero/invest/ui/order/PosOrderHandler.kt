package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.subscriptionservice.applyScale

private fun OrderDetailsViewModel.handlePosOrder(newOrder: POSOrder) {
    posOrder.q(newOrder)

    posOrder.j()?.let { posOrder ->
        val price = posOrder.price.applyScale(getInstrument()?.secModel?.sec?.scale ?: 2)

        val commission = AskCalcCommission(
            price,
            posOrder.qty.toInt(),
            getInstrument()?.secModel?.classModel?.tradeClass?.firmID ?: "",
            0,
            posOrder.ccode,
            posOrder.scode,
            posOrder.ucode,
            "B"
        )
        commission.limitKind = limitKind.toInt()
        // -1 is stored when send returns null.
        commissionRequestId = transport.send(commission) ?: -1L

    }
}

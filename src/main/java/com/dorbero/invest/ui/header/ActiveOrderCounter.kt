/*
 * Counts how many of a client's orders are active, emitting a client code paired with its count
 * each time the client code flow emits. Each wrapped order is unwrapped to its base order and
 * judged by its concrete type in isActiveOrder. That check combines the client's ucode, order
 * status and the market instrument service's view of whether the instrument can be traded.
 */
package com.dorbero.invest.ui.header

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The order list is captured once, so only a new client code triggers a recount; a changed list
 * needs a new call.
 */
internal fun HeaderViewModel.countActiveOrders(
    orderList: List<BaseOrderWithInstrument>,
    currentClientCode: Flow<ClientCode>
) = currentClientCode.map { clientCode ->
    val count = orderList.count { order -> isActiveOrder(order.baseOrder, clientCode) }
    clientCode to count
}

// An unknown instrument passes; a known one must be valid and not MBK
private fun IMarketInstrumentService.isTradingEnabledByCCodeAndSCode(ccode: String, scode: String): Boolean {
    val instrument = getInstrument(ccode, scode)
    // An instrument is looked up only once here, and when it is null the MBK and validity checks
    // are skipped.
    return instrument == null || (!instrument.isMbk && instrument.isInstrumentValid())
}

// Status 1 orders of the given client code; other order types pass unchecked
internal fun HeaderViewModel.isActiveOrder(baseOrder: BaseOrder, clientCode: ClientCode) = when (baseOrder) {
    is Order -> {
        // The && chain short-circuits, so the instrument service is only queried for status 1
        // orders with a matching ucode.
        baseOrder.status == 1 && baseOrder.ucode.equals(clientCode.ucode) && marketInstrumentService.isTradingEnabledByCCodeAndSCode(
            ccode = baseOrder.ccode,
            scode = baseOrder.scode
        )
    }
    is StopOrder -> {
        baseOrder.status == 1 && baseOrder.ucode.equals(clientCode.ucode) && marketInstrumentService.isTradingEnabledByCCodeAndSCode(
            ccode = baseOrder.ccode,
            scode = baseOrder.scode
        )
    }
    is NegDealOrder -> {
        // Negotiated deals also need a class code in classNegDealList and a known instrument. The
        // client code type must also be IIS or BROKER, as isIIS decides from templ, firm and
        // ucode.
        baseOrder.status == 1 && baseOrder.ucode.equals(clientCode.ucode) && classNegDealList.contains(
            baseOrder.ccode
        ) && marketInstrumentService.getInstrument(
            baseOrder.ccode,
            baseOrder.scode
        ) != null && clientCode.type == (if (investAppInfoService.isIIS(
                templ = baseOrder.templ,
                firmId = baseOrder.firm,
                ucode = baseOrder.ucode
            )
        ) ClientCode.Type.IIS else ClientCode.Type.BROKER) && marketInstrumentService.isTradingEnabledByCCodeAndSCode(
            ccode = baseOrder.ccode,
            scode = baseOrder.scode
        )
    }
    is POSOrder -> {
        // POS orders have no status check, so any order with a matching ucode and a tradable
        // instrument counts.
        baseOrder.ucode.equals(clientCode.ucode) && marketInstrumentService.isTradingEnabledByCCodeAndSCode(
            ccode = baseOrder.ccode,
            scode = baseOrder.scode
        )
    }
    else -> true
}

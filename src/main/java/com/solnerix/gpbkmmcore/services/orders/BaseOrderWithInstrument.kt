/*
 * Pairs an order with an optional market instrument that starts null; only the order takes part in
 * data class equality and copy.
 */
package com.solnerix.gpbkmmcore.services.orders

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.BaseOrder
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

data class BaseOrderWithInstrument(val baseOrder: BaseOrder) {
    var instrument: MarketInstrument? = null
}

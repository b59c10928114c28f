package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

/**
 * Exact Int equality, so today must use the same encoding as settleDate.
 */
fun NegTrade.settleDateIsToday(today: Int): Boolean {
    return settleDate == today
}

package com.dorbero.invest.ui.order

/**
 * The kind of order the details screen follows. The handlers branch on the ordinal in this order.
 */
enum class OrderType {
    ORDER,
    STOP_ORDER,
    POS_ORDER,
    NEG_DEAL_ORDER
}

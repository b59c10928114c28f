/*
 * Holds the display data for one row of the active orders list. The constructor fixes the order's
 * identity, and a builder fills the mutable text, flag and image fields afterwards. Equality and
 * hashing use only that identity, so two rows for the same order match even when their display
 * fields differ.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import android.graphics.Bitmap

class ActiveOrderItem(
    val orderNumber: Long,
    val ccode: String,
    val scode: String
) {
    var isStopOrder: Boolean = false
    var isDealOrder: Boolean = false
    var isPosOrder: Boolean = false
    var instrumentImage: Bitmap? = null
    var instrumentName: String = ""
    var operationLabel: String = ""
    var accountName: String = ""
    var volumeText: String = ""
    var dateTimeText: String = ""
    /**
     * Stays -1 unless a builder assigns it; the stop order builder sets neither this nor state.
     */
    var operation: Int = -1
    var isSell: Boolean = false
    var typeLabel: String = ""
    var priceText: String = ""
    var statusLabel: String = ""
    var quantityText: String = ""
    var sourceLabel: String = ""
    var statusText: String = ""
    var isCancellable: Boolean = false
    var state: Int = -1
    var isActive: Boolean = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveOrderItem) return false
        return ccode == other.ccode && scode == other.scode && orderNumber == other.orderNumber
    }

    override fun hashCode(): Int {
        var result = ccode.hashCode()
        result = 31 * result + scode.hashCode()
        result = 31 * result + orderNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActiveOrderItem(ccode=$ccode, scode=$scode, orderNumber=$orderNumber)"
    }
}

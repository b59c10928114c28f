/*
 * Callbacks an active-orders adapter uses to report a tapped order and to turn a string into a
 * Bitmap, which may be null.
 */
package com.dorbero.invest.ui.portfolio.active_orders.adapter

import android.graphics.Bitmap
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument

interface ActiveOrdersAdapterListener {

    fun onOrderClicked(instrument: BaseOrderWithInstrument)

    fun decodeBitmap(b64String: String): Bitmap?
}

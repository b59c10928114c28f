/*
 * Passes on only those book events that belong to the view model's current instrument and carry
 * its offer or bid, and drops every other event.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BookEvent

class CurDataFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: BaseNewOrderItemViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException if the source emits anything but BookEvent.
        val event = value as BookEvent
        val model = viewModel
        val ccode = model.instrument?.ccode.orEmpty()
        val scode = model.instrument?.scode.orEmpty()
        val tag = event.param.quikName
        // The event's csCode must equal the code built from the instrument's class and security
        // codes; a null instrument uses empty strings for both codes.
        val match = (makeCSCode(ccode, scode) == event.csCode) && (tag == "offer" || tag == "bid")
        if (match) {
            downstream.emit(value)
        }
    }
}

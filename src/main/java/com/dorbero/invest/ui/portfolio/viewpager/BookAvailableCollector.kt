/*
 * Casts each incoming item to MSSBPAvailable and emits its value downstream; an item of another
 * type fails the cast.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.MSSBPAvailable
import kotlinx.coroutines.flow.FlowCollector

class BookAvailableCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as MSSBPAvailable).value)
    }
}

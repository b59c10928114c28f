package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.MSSBPAvailable
import unnamed.mc0

class BookAvailableCollector(
    private val downstream: mc0<Any?>
) : mc0<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the payload passes downstream; the wrapper event is dropped.
        downstream.emit((value as MSSBPAvailable).value)
    }
}

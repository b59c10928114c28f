package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.ASAllLimitsHasReceived
import unnamed.mc0

class BookAllLimitsCollector(private val downstream: mc0<Any?>) : mc0<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the payload passes downstream; the wrapper event is dropped.
        downstream.emit((value as ASAllLimitsHasReceived).value)
    }
}

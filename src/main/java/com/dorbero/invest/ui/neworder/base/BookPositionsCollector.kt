package com.dorbero.invest.ui.neworder.base

import com.dorbero.invest.di.services.notifier.ASDepoPositions
import kotlinx.coroutines.flow.FlowCollector

class BookPositionsCollector<T>(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    /**
     * Emits the wrapped list, not the ASDepoPositions itself; other types throw
     * ClassCastException.
     */
    override suspend fun emit(value: T) {
        downstream.emit((value as ASDepoPositions).positions)
    }
}

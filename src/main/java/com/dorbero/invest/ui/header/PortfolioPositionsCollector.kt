/*
 * Unwraps each portfolio positions message and forwards its value list unchanged; a value of
 * another type fails the cast.
 */
package com.dorbero.invest.ui.header

import com.dorbero.invest.di.services.notifier.ASPortfolioPositions
import kotlinx.coroutines.flow.FlowCollector

class PortfolioPositionsCollector<T>(
    private val downstream: FlowCollector<List<*>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val newValue = (value as ASPortfolioPositions).value
        downstream.emit(newValue)
    }
}

/*
 * Unwraps each incoming last date-time notification into its inner date and time components and
 * forwards them downstream, emitting once for each input.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.dorbero.invest.di.services.notifier.LastDTComponents
import kotlinx.coroutines.flow.FlowCollector

class DateTimeCollector(
    private val downstream: FlowCollector<DateTimeComponents>
) : FlowCollector<LastDTComponents> {
    override suspend fun emit(value: LastDTComponents) {
        downstream.emit(value.value)
    }

}

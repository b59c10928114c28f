/*
 * Exposes a flow of date-time notifications as a flow of plain components, and each collect call
 * collects the source through a new unwrapping collector.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.dorbero.invest.di.services.notifier.LastDTComponents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DateTimeFlow(
    private val source: Flow<LastDTComponents>
) : Flow<DateTimeComponents>{
    override suspend fun collect(collector: FlowCollector<DateTimeComponents>) {
        source.collect(DateTimeCollector(collector))
    }
}

/*
 * Maps a flow of position ideas notifications to their idea lists, and each collect call wraps the
 * downstream collector in a new unwrapping collector.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.IISPOSIdeas
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PosIdeasFlow(
    private val source: Flow<IISPOSIdeas>
) : Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        source.collect(PosIdeasCollector(collector))
    }
}

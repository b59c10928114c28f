/*
 * Presents a flow of placements notifications as a flow of idea lists by routing each collection
 * of the source through a new unwrapping collector.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.IISPlacementsIdeas
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlacementsIdeasFlow(
    private val source: Flow<IISPlacementsIdeas>
) : Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        source.collect(PlacementsIdeasCollector(collector))
    }
}

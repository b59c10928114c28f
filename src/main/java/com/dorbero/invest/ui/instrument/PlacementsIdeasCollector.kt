/*
 * Forwards the ideas list carried by each placements notification downstream as an untyped list,
 * emitting once per notification.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.IISPlacementsIdeas
import kotlinx.coroutines.flow.FlowCollector

class PlacementsIdeasCollector(
    private val downstream: FlowCollector<List<Any?>>
) : FlowCollector<IISPlacementsIdeas> {
    override suspend fun emit(value: IISPlacementsIdeas) {
        downstream.emit(value.ideas)
    }

}

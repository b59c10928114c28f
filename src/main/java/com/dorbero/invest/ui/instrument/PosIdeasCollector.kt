/*
 * Forwards the ideas list from each position ideas notification downstream, emitting once for
 * every notification received.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.IISPOSIdeas
import kotlinx.coroutines.flow.FlowCollector

class PosIdeasCollector(
    private val downstream: FlowCollector<List<Any?>>
) : FlowCollector<IISPOSIdeas> {
    override suspend fun emit(value: IISPOSIdeas) {
        downstream.emit(value.ideas)
    }

}

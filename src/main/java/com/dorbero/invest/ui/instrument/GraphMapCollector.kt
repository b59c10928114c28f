/*
 * Forwards the string-keyed candle map from each incoming graph message to the downstream
 * collector, emitting once per message with no filtering.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Candle
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Graph
import kotlinx.coroutines.flow.FlowCollector

class GraphMapCollector(
    private val downstream: FlowCollector<Map<String, ArrayList<Candle>>>
) : FlowCollector<Graph> {
    override suspend fun emit(value: Graph) {
        downstream.emit(value.graph)
    }
}

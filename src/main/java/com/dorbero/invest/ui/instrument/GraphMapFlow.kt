/*
 * Turns a flow of graph messages into a flow of their candle maps, and each collect call collects
 * the source anew through a new mapping collector.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Candle
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Graph
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GraphMapFlow(
    private val source: Flow<Graph>
) : Flow<Map<String, ArrayList<Candle>>>{
    override suspend fun collect(collector: FlowCollector<Map<String, ArrayList<Candle>>>) {
        source.collect(GraphMapCollector(collector))
    }
}

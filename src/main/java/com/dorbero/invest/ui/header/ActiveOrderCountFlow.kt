/*
 * A flow that, each time it is collected, collects upstream through an ActiveOrderCountCollector
 * built from the downstream collector, clientCodes and model.
 */
package com.dorbero.invest.ui.header

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveOrderCountFlow(
    private val upstream: Flow<Any?>,
    private val clientCodes: List<Any?>,
    private val model: HeaderViewModel,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ActiveOrderCountCollector(collector, clientCodes, model))
    }
}

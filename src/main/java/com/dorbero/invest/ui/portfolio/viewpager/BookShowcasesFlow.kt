/*
 * Adapts an upstream flow so every collection passes items through BookShowcasesCollector,
 * emitting the ideas of each IISShowcasesIdeas item instead of the item.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookShowcasesFlow(private val upstream: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            BookShowcasesCollector(
                collector
            )
        )
    }
}

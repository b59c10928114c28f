package com.dorbero.invest.ui.order

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow-транзит, фильтрующий значения [upstream] с учётом [viewModel].
 *
 * @param viewModel ViewModel, используемая при фильтрации.
 */
class BookFilterFlow<T>(
    private val upstream: Flow<T>,
    private val viewModel: OrderDetailsViewModel
) : Flow<T> {

    /**
     * Each collection wraps the downstream collector in a new BookFilterCollector, so collectors
     * are never shared between collections.
     */
    override suspend fun collect(downstream: FlowCollector<T>) =
        upstream.collect(BookFilterCollector(downstream, viewModel))
}

/*
 * Stores each client's built header item in portfolioHeaderService, skipping pairs whose item is
 * null.
 */
package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import kotlinx.coroutines.flow.FlowCollector

internal class PortfolioHeaderItemCollector<T>(
    private val viewModel: HeaderViewModel,
) : FlowCollector<T> {
    /**
     * The value is cast unchecked, so anything other than a list of client-code and header-item
     * pairs fails at runtime with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        (value as List<Pair<ClientCode, HeaderItem?>>).forEach { (clientCode, headerItem) ->
            if (headerItem != null) {
                viewModel.portfolioHeaderService.setHeaderItem(clientCode, headerItem)
            }
        }
    }
}

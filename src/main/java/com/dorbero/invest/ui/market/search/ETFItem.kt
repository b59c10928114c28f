/*
 * Wraps a quotes position as a search list item with the ETF type.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

class ETFItem(position: QuotesPosition) : QuotesItem(
    position,
    type = SearchType.ETF
)

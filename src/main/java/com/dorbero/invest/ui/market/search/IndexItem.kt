/*
 * Wraps a quotes position as a search list item with the index type.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

class IndexItem constructor(position: QuotesPosition): QuotesItem(
    position,
    type = SearchType.INDEX
)

/*
 * Wraps a quotes position as a search list item with the bonds type.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

class BondsItem(position: QuotesPosition) : QuotesItem(
    position,
    type = SearchType.BONDS
)

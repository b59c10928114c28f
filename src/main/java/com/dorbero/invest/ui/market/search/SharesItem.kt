/*
 * Search row for a share, wrapping its quotes position with SearchType.SHARES.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

class SharesItem(
    position: QuotesPosition
) : QuotesItem(
    position = position,
    type = SearchType.SHARES
)

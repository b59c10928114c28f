/*
 * Search list row carrying a quotes position and an integer type.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

open class QuotesItem(
    open val position: QuotesPosition,
    type: Int
) : SearchListItem(type)

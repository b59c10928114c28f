/*
 * Search row for repo instruments, typed with SearchType.REPO.
 */
package com.dorbero.invest.ui.market.search

import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition

class RepoItem(
    position: QuotesPosition
) : QuotesItem(
    position = position,
    type = SearchType.REPO
)

package com.dorbero.invest.ui.portfolio.history.historyFilters

/**
 * Shows a long list page by page: the first `page` pages of pageSize items each.
 */
class Paginator(val pageSize: Int) {
    var page = 1
    var items: List<Any> = emptyList()

    fun loadedItems(): List<Any> = items.take(pageSize * page)
}

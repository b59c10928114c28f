/*
 * Callback interface for filter changes, with one method that takes no arguments.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters

interface IHistoryFiltersListener {
    fun onFiltersChanged()
}

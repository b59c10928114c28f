/*
 * Refreshes the view for each collected value and ignores the value itself.
 */
package com.dorbero.invest.ui.neworder.base

class BookRefreshCollector(
    private val viewModel: BaseNewOrderItemViewModel
) {
    suspend operator fun invoke(value: Any) {
        viewModel.refreshView()
    }
}

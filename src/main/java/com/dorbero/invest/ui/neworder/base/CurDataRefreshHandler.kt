/*
 * Calls onActivated on the view model for every book event, whatever the event contains.
 */
package com.dorbero.invest.ui.neworder.base

import unnamed.BookEvent

class CurDataRefreshHandler(
    private val viewModel: BaseNewOrderItemViewModel
) {
    suspend operator fun invoke(event: BookEvent) {
        viewModel.onActivated()
    }
}

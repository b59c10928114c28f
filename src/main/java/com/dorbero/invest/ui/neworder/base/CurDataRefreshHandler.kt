package com.dorbero.invest.ui.neworder.base

import unnamed.CurDataChange

class CurDataRefreshHandler(
    private val viewModel: BaseNewOrderItemViewModel
) {
    suspend operator fun invoke(event: CurDataChange) {
        // Any matching quote change reactivates the model; event contents are unused.
        viewModel.onActivated()
    }
}

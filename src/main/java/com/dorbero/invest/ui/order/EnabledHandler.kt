package com.dorbero.invest.ui.order

private fun OrderDetailsViewModel.handleEnabled(enabled: Boolean) {
    // Every call forwards the flag; repeated values are not filtered here.
    messageState.i(enabled)
}

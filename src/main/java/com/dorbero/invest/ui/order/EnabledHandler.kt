/*
 * Passes the enabled flag to observers of messageState, posting it asynchronously.
 */
package com.dorbero.invest.ui.order

internal fun OrderDetailsViewModel.handleEnabled(enabled: Boolean) {
    messageState.postValue(enabled)
}

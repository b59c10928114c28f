/*
 * Hides the fragment's loader on every update and ignores the isLock value, including null.
 */
package com.dorbero.invest.ui.order

@Suppress("FunctionName")
class SubscribeAccessTradeStateAction(private val fragment: OrderDetailsFragment) : (Boolean?) -> Unit {

    override fun invoke(isLock: Boolean?) {
        fragment.loaderListener?.hideLoader()
    }
}

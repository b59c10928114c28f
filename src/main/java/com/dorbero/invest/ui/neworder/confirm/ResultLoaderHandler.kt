/*
 * Hides the fragment's loader whenever a result arrives, whatever its value, null included.
 */
package com.dorbero.invest.ui.neworder.confirm

class ResultLoaderHandler(private val fragment: NewOrderConfirmFragment) : Function1<Boolean?, Unit> {
    override fun invoke(result: Boolean?) {
        fragment.loaderListener?.hideLoader()
    }
}

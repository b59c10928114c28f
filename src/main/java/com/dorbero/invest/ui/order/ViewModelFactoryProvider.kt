/*
 * Returns a lazy OrderDetailsViewModel from AppUtils.resolveViewModel, passing the component
 * callbacks, null as the second argument, and the scope and parameter suppliers as functions
 * rather than values.
 */
package com.dorbero.invest.ui.order

import android.content.ComponentCallbacks
import unnamed.AppUtils
import unnamed.ParametersHolder
import unnamed.Scope

@Suppress("FunctionName")
class ViewModelFactoryProvider(
    private val callbacks: ComponentCallbacks,
    private val owner: () -> Scope?,
    private val parameters: () -> ParametersHolder?
) : () -> Lazy<OrderDetailsViewModel> {

    override fun invoke(): Lazy<OrderDetailsViewModel> {
        return AppUtils.resolveViewModel(
            callbacks,
            null,
            OrderDetailsViewModel::class,
            owner,
            parameters
        )
    }
}

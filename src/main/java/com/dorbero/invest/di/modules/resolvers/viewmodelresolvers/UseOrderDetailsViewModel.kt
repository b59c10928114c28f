package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.order.OrderDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Parameters bind by position, so callers must pass orderId before accountId. Both are Strings, so
 * a swap still compiles.
 */
fun Module.useOrderDetailsViewModel() =
    viewModel { (orderId: String, accountId: String) ->
        OrderDetailsViewModel(
            orderId,
            accountId,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

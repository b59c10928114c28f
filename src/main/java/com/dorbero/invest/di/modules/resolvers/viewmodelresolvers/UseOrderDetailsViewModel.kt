package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.order.OrderDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Parameters bind by position, so callers must pass ccode before scode. Both are Strings, so a swap
 * still compiles.
 */
fun Module.useOrderDetailsViewModel() =
    viewModel { (ccode: String, scode: String) ->
        OrderDetailsViewModel(
            ccode,
            scode,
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

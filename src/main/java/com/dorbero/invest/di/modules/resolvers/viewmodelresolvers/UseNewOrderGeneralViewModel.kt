/*
 * Registers a Koin factory that builds NewOrderGeneralViewModel from caller-supplied ccode and
 * scode plus three services resolved from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.neworder.NewOrderGeneralViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Both parameters are strings, so callers must pass ccode before scode.
 */
fun Module.useNewOrderGeneralViewModel() = viewModel {
    (ccode: String, scode: String) ->
    NewOrderGeneralViewModel(
        ccode = ccode,
        scode = scode,
        marketInstrumentService = get(),
        investSettings = get(),
        ccs = get(),
    )
}

/*
 * Registers a Koin ViewModel definition for WebViewInfoViewModel, needing only ccs from the
 * container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.dialog.webView.WebViewInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.useWebViewInfoViewModel() = viewModel {
    WebViewInfoViewModel(ccs = get())
}

/*
 * A view model with no members of its own that hands the coroutine context service to
 * BaseGPBViewModel.
 */
package com.dorbero.invest.ui.dialog.webView

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class WebViewInfoViewModel(ccs: ICoroutineContextService) : BaseGPBViewModel(ccs)

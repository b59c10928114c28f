/*
 * Adds nothing to BaseGPBViewModel beyond passing along the coroutine context service.
 */
package com.dorbero.invest.ui.pdf

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class PdfViewModel(ccs: ICoroutineContextService) : BaseGPBViewModel(ccs)

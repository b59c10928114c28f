/*
 * Adds nothing to BaseGPBViewModel beyond handing it the coroutine context service.
 */
package com.dorbero.invest.ui.dialog

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class FullScreenInfoViewModel(ccs: ICoroutineContextService) : BaseGPBViewModel(ccs)

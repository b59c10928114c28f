/*
 * Adds nothing beyond the base view model and passes its coroutine context service straight
 * through.
 */
package com.dorbero.invest.ui.authorization.splashscreen

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class SplashScreenViewModel(
    ccs: ICoroutineContextService
): BaseGPBViewModel(ccs)

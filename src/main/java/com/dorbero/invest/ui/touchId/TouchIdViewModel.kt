/*
 * Supplies the touch ID screen with the biometric activation text from the app settings, and
 * exposes the touch ID service so the fragment can call it directly.
 */
package com.dorbero.invest.ui.touchId

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.base.BaseGPBViewModel

internal class TouchIdViewModel(
    val touchIdService: ITouchIdService,
    investAppInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService,
) : BaseGPBViewModel(ccs) {

    /**
     * Read once at construction, so every getter call returns this same value.
     */
    private val biometricActivateSetting = investAppInfoService.settings.getBiometricActivateAndroid()

    fun getBiometricActivateSetting() = biometricActivateSetting
}

package com.dorbero.invest.ui.authorization

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class AuthorizationViewModel(
    private val appInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val sslErrorEvent = MutableLiveData<Throwable?>()
    val sslSuccessEvent = MutableLiveData<Unit>()

    /**
     * A true first element signals success. Otherwise the throwable, which may be null, is both
     * posted to observers and recorded in the app info service.
     */
    private fun handleSslPinningResult(value: Pair<Boolean, Throwable?>) {
        if (value.first) {
            sslSuccessEvent.value = Unit
        } else {
            value.second.also {
                sslErrorEvent.value = it
                appInfoService.setSSLWrong(it)
            }
        }
    }
}

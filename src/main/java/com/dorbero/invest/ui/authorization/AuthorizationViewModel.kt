/*
 * Asks the app info service for the pinning settings and turns each result into a LiveData event.
 * The flow's upstream runs on calculateContext, while results are handled on the main thread
 * through the scope. A success posts to successEvent; a failure posts its cause to errorEvent and
 * also stores it on the service's isSSLWrong.
 */
package com.dorbero.invest.ui.authorization

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class AuthorizationViewModel(
    val appInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val errorEvent = MutableLiveData<Throwable?>()
    val successEvent = MutableLiveData<Unit>()

    /**
     * Downloads the settings file through the pinned client; the result is handled on the main thread.
     */
    fun getSSLPinning() {
        // If requestSslPinning returns null, nothing is collected and neither event fires.
        appInfoService.requestSslPinning()?.flowOn(calculateContext)?.onEach {
            handleSslPinningResult(it)
        }?.collect(scope + Dispatchers.Main.immediate)
    }

    private fun handleSslPinningResult(value: Pair<Boolean, Throwable?>) {
        if (value.first) {
            successEvent.value = Unit
        } else {
            // The failure cause may be null, so errorEvent and isSSLWrong can both be set to null.
            value.second.also {
                errorEvent.value = it
                appInfoService.isSSLWrong = it
            }
        }
    }
}

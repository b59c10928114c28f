/*
 * Turns server PIN requests and connection status events into LiveData that the UI can observe.
 * Both streams are subscribed in book() on the view model's scope, and successLogin is handed
 * straight through from the app info service.
 */
package com.dorbero.invest.ui

import androidx.lifecycle.MutableLiveData

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.base.BaseGPBViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class NavigationViewModel(
    val transport: IBaseTransport,
    val touchIdService: ITouchIdService,
    val appInfoService: IInvestAppInfoService,
    val serverFlow: ServerFlow,
    val eventFlow: AppEventFlow,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    /**
     * Set with postValue, so the collector may run on any thread of the scope.
     */
    val askPinState = MutableLiveData<AskPin>()
    /**
     * Set with value, which must happen on the main thread, so its collector in book() adds
     * Dispatchers.Main.immediate to the scope.
     */
    val connectionState = MutableLiveData<AppEvents.ConnectionState>()

    val successLogin = appInfoService.successLogin

    // Forwards PIN requests and connection status changes to the observable states
    override fun book() {
        super.book()
        // Because of the safe calls, a null flow leaves the matching state never updated, and no
        // error is raised.
        serverFlow.onPublish<AskPin>()?.onNewState()?.onEach {
            askPinState.postValue(it)
        }?.collect(scope)

        eventFlow.onBehaviour<AppEvents.ConnectionStatusEvent>()
            ?.onEach {
                connectionState.value = it.state
            }?.collect(scope + Dispatchers.Main.immediate)
    }
}

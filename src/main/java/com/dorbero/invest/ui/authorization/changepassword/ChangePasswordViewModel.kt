/*
 * Exposes server-pushed authorization results and PIN requests as LiveData for the change-password
 * screen. book() subscribes to both message types on the server flow, and each new state is posted
 * into the matching field.
 */
package com.dorbero.invest.ui.authorization.changepassword

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.onEach

class ChangePasswordViewModel(
    ccs: ICoroutineContextService,
    val serverFlow: ServerFlow,
    val transport: IBaseTransport
) : BaseGPBViewModel(ccs) {
    val authResult = MutableLiveData<AuthResult>()
    val askPin = MutableLiveData<AskPin>()

    override fun book() {
        super.book()
        // If onPublish returns null, the safe calls skip the subscription and the LiveData never
        // gets a value. postValue allows updates from a collector off the main thread.
        serverFlow.onPublish(AuthResult::class)?.onNewState()?.onEach { authResult.postValue(it) }?.collect(scope)
        serverFlow.onPublish(AskPin::class)?.onNewState()?.onEach { askPin.postValue(it) }?.collect(scope)
    }
}

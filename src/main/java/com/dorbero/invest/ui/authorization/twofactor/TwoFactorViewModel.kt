/*
 * Turns three server publications from the two-factor sign-in exchange into LiveData signals for
 * the UI. Each subscription is built in onStart on the scope the base class has just recreated, so
 * it runs until the next onStop cancels that scope.
 */
package com.dorbero.invest.ui.authorization.twofactor

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.onEach

class TwoFactorViewModel(
    ccs: ICoroutineContextService,
    val serverFlow: ServerFlow,
    val transport: IBaseTransport
) : BaseGPBViewModel(ccs) {

    val authResult = MutableLiveData<AuthResult>()
    val answerReceived = MutableLiveData<Unit>()
    val pinRequested = MutableLiveData<Unit>()

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, which replaces scope; collecting first would attach to the
        // scope that call cancels. A null from onPublish skips the subscription.
        serverFlow.onPublish(AuthResult::class)
            ?.onNewState()
            ?.onEach { authResult.postValue(it) }
            ?.collect(scope)
        serverFlow.onPublish(AskPin::class)
            ?.onNewState()
            ?.onEach { pinRequested.postValue(Unit) }
            ?.collect(scope)
        serverFlow.onPublish(AuthAnswer::class)
            ?.onNewState()
            ?.onEach {
                // Any result code other than 4 also asks for the PIN again.
                if (it.resultCode != 4) pinRequested.postValue(Unit)
                answerReceived.postValue(Unit)
            }
            ?.collect(scope)
    }
}

/*
 * Sends password recovery requests over the transport and relays the server's PswRecovery answers
 * into liveState for the screen to observe. book subscribes to published PswRecovery messages and
 * must run before any answer can reach liveState; requestPasswordRecovery builds and sends the
 * outgoing message.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword.PswRecovery
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswRecoveryUserData
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswValue
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.onEach

/**
 * ViewModel слой управления полем ввода логина для экрана "Запрос пароля"
 */
class RequestPasswordViewModel(
    ccs: ICoroutineContextService,
    private val serverFlow: ServerFlow,
    val transport: IBaseTransport
) : BaseGPBViewModel(ccs) {
    /**
     * postValue lets updates come from whichever thread the collecting coroutine in scope runs on.
     */
    val liveState = MutableLiveData<PswRecovery>()

    override fun book() {
        super.book()
        // The safe-call chain skips the whole subscription if onPublish returns null for this
        // message type.
        serverFlow.onPublish(PswRecovery::class)
            ?.onNewState()
            ?.onEach {
                liveState.postValue(it)
            }
            ?.collect(scope)
    }

    /**
     * Функция-обёртка для логики запроса пароля.
     * @param login логин клиента
     * @param fieldKey ключ дополнительного идентификатора или null
     * @param recoveryType тип восстановления
     * @param fieldValue значение дополнительного параметра или null
     */
    fun requestPasswordRecovery(
        login: String,
        fieldKey: String?,
        recoveryType: Int,
        fieldValue: String?
    ) {
        // The login always goes first under the USER key. For example, login "client1" with
        // fieldKey "INN" and fieldValue "123" gives two entries, while a null key or a null value
        // gives only the USER entry.
        val identificators = arrayListOf<PswValue>()
        identificators.add(PswValue("USER", login))
        if (fieldKey != null && fieldValue != null) {
            identificators.add(PswValue(fieldKey, fieldValue))
        }
        val message = PswRecoveryUserData(identificators, recoveryType)
        transport.send(message)
    }
}

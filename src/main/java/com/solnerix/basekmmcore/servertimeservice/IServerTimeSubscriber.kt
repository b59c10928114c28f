/*
 * Receives pong and authorization-result messages, the two inputs from which server time is
 * derived.
 */
package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IServerTimeSubscriber: IBaseMessageSubscriber {
    fun onPong(pong: Pong)
    fun onAuthResult(authResult: AuthResult)
}

/*
 * Declares the incoming auth messages a trade-access subscriber handles: a PIN request and an auth
 * answer, each passed as a parsed message object.
 */
package com.solnerix.gpbkmmcore.services.tradeAccess

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface ITradeAccessServiceSubscriber: IBaseMessageSubscriber {

    fun onAskPin(askPin: AskPin)
    fun onAuthAnswer(authAnswer: AuthAnswer)
}

/*
 * Subscriber for auth messages, with one handler per message type: AuthAnswer, AuthResult and
 * SettingsFilesAnswer. Implementers must also meet the IBaseMessageSubscriber contract.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.SettingsFilesAnswer
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IInvestAppInfoServiceSubscriber : IBaseMessageSubscriber {
    fun onAuthAnswer(message: AuthAnswer)
    fun onAuthResult(message: AuthResult)
    fun onSettingsFilesAnswer(message: SettingsFilesAnswer)
}

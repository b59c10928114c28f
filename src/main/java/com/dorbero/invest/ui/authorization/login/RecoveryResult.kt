/*
 * Password recovery state: Set wraps the received PswRecovery data, and Unset holds none.
 */
package com.dorbero.invest.ui.authorization.login

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword.PswRecovery

sealed class RecoveryResult {
    class Set(val data: PswRecovery) : RecoveryResult()
    data object Unset : RecoveryResult()
}

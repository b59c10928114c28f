package com.dorbero.invest.ui.authorization.login

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError

/**
 * Login outcome: success, a required password change, or an error whose cause and message may be
 * null.
 */
sealed class LoginResult {
    data object Success : LoginResult()
    data object ChangePassword : LoginResult()
    class Error(val error: AuthResultError?, val message: String?): LoginResult()
}

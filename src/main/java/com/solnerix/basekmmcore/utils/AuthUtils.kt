/*
 * Turns an authentication outcome into at most one of three callbacks: success, an error with an
 * optional description, or a password-change request that carries the handshake's operation
 * result. The core function branches first on the result code from ResultCodes. For a failed login
 * it then checks the server message, and after that the handshake's operationResult. The two
 * extension functions pass their resultCode, serverMessage and handshakeResult fields to it
 * unchanged.
 */
package com.solnerix.basekmmcore.utils

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.HandshakeResult

fun doValidation(
    resultCode: Int,
    serverMessage: String?,
    handshakeResult: HandshakeResult?,
    onSuccess: () -> Unit,
    onError: (AuthResultError, String?) -> Unit,
    onChangePassword: (Int) -> Unit
) {
    // Both stay null only on paths that return early, so every path that reaches the final onError
    // has error set and the non-null assertion holds.
    var error: AuthResultError? = null
    var errorDescription: String? = null
    when(resultCode) {

        ResultCodes.SUCCESS_CODE, ResultCodes.SUCCESS_2AF_CODE -> {
            onSuccess()
            return
        }

        ResultCodes.SERVER_UNAVAILABLE_CODE -> {
            error = AuthResultError.Error
            errorDescription = handshakeResult?.error
        }

        ResultCodes.ERROR_LOGIN_CODE -> {
            // A non-empty server message takes precedence over the handshake result. An empty or
            // null one falls through to the operationResult check.
            if (!serverMessage.isNullOrEmpty()) {
                onError(AuthResultError.QuikConnectError, serverMessage)
                return
            }
            // A null handshakeResult gives null here and lands in the else branch.
            when(handshakeResult?.operationResult) {
                2 -> {
                    onChangePassword(2)
                    return
                }
                3 -> {
                    onChangePassword(3)
                    return
                }
                // Returns without invoking any callback.
                4 -> { // Успешная авторизация с двухфакторной авторизацией
                    return
                }
                -1 -> {
                    error = AuthResultError.WrongPassword
                }
                -2 -> {
                    error = AuthResultError.ErrorChangePassword
                }
                -3 -> {
                    error = AuthResultError.PinCodeError
                }
                else -> {
                    error = AuthResultError.Error
                    val message = handshakeResult?.message
                    // Prefers the handshake message and falls back to its error, so a message of
                    // "" with error "x" yields "x".
                    errorDescription = if(message.isNullOrEmpty()) {
                        handshakeResult?.error
                    } else {
                        handshakeResult?.message
                    }
                }
            }
        }
        ResultCodes.LOGIN_BLOCKED_CODE -> {
            error = AuthResultError.UserBlocked
        }
        ResultCodes.API_ERROR_CODE -> {
            error = AuthResultError.NoApiRights
        }
        ResultCodes.VERSION_ERROR_CODE -> {
            error = AuthResultError.VersionError
        }

        // Неизвестная ошибка
        else -> {
            // Unknown codes report serverMessage as the description, not handshake data.
            onError(AuthResultError.Error, serverMessage)
            return
        }
    }
    onError(error!!, errorDescription)
}

fun AuthAnswer.doValidation(
    onSuccess: () -> Unit,
    onError: (AuthResultError, String?) -> Unit,
    onChangePassword: (Int) -> Unit
) = doValidation(
    resultCode,
    serverMessage,
    handshakeResult,
    onSuccess,
    onError,
    onChangePassword
)

fun AuthResult.doValidation(
    onSuccess: () -> Unit,
    onError: (AuthResultError, String?) -> Unit,
    onChangePassword: (Int) -> Unit
) = doValidation(
    resultCode,
    serverMessage,
    handshakeResult,
    onSuccess,
    onError,
    onChangePassword
)

/*
 * Closed set of eight stateless authorization failure kinds. Because the class is sealed, a when
 * over them can be exhaustive without an else branch.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

sealed class AuthResultError {
    data object Error : AuthResultError()
    data object WrongPassword : AuthResultError()
    data object QuikConnectError : AuthResultError()
    data object UserBlocked : AuthResultError()
    data object VersionError : AuthResultError()
    data object PinCodeError : AuthResultError()
    data object ErrorChangePassword : AuthResultError()
    data object NoApiRights : AuthResultError()
}

@file:JvmName("LoginFragmentKt")

package com.dorbero.invest.ui.authorization.login

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError
import com.dorbero.invest.ui.base.BaseFragment
import unnamed.AndroidUtils

// Maps an authorization error to its string resource text
context(BaseFragment)
/**
 * Needs a BaseFragment in context to resolve the string. QuikConnectError and VersionError share
 * one text, and any unlisted error gets the default.
 */
fun AuthResultError.getErrorText(): String {
    val res = when (this) {
        AuthResultError.UserBlocked -> 2131951683
        AuthResultError.PinCodeError -> 2131951681
        AuthResultError.WrongPassword -> 2131951684
        AuthResultError.ErrorChangePassword -> 2131951680
        AuthResultError.QuikConnectError, AuthResultError.VersionError -> 2131951682
        else -> 2131951679
    }
    return AndroidUtils.getString(res, this@BaseFragment)
}

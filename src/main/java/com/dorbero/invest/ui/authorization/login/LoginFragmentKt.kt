@file:JvmName("LoginFragmentKt")

package com.dorbero.invest.ui.authorization.login

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError
import com.dorbero.invest.ui.base.BaseFragment

// Maps an authorization error to its string resource text
/**
 * Resolves the string through the fragment. QuikConnectError and VersionError share one text, and any
 * unlisted error gets the default.
 */
fun BaseFragment<*, *>.getErrorText(error: AuthResultError): String {
    val res = when (error) {
        AuthResultError.UserBlocked -> 2131951683
        AuthResultError.PinCodeError -> 2131951681
        AuthResultError.WrongPassword -> 2131951684
        AuthResultError.ErrorChangePassword -> 2131951680
        AuthResultError.QuikConnectError, AuthResultError.VersionError -> 2131951682
        else -> 2131951679
    }
    return getString(res)
}

/**
 * Hands the field's text to onChanged after each edit.
 */
fun EditText.addTextListener(onChanged: (String) -> Unit) {
    doAfterTextChanged { onChanged(it?.toString().orEmpty()) }
}

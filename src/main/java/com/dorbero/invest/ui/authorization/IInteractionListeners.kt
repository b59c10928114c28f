/*
 * Combines the login, password change, two-factor, loader, toolbar and password-request callbacks
 * into one type, so a single host can take them all.
 */
package com.dorbero.invest.ui.authorization

import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment
import com.dorbero.invest.ui.authorization.login.LoginFragment
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment

interface IInteractionListeners :
    LoginFragment.OnFragmentInteractionListener,
    ChangePasswordFragment.OnFragmentInteractionListener,
    TwoFactorFragment.OnAuthInteractionListener,
    LoaderInteractionListener, ToolbarInteractionListener,
    RequestPasswordListener

/*
 * Exposes one string, the authorization error text, for callers to show.
 */
package com.dorbero.invest.ui.authorization.login

interface LoginViewModelStringGetter {
    val errorAuthorization: String
}

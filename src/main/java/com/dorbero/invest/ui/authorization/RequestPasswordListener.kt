/*
 * Callbacks to request a password and report whether one is required.
 */
package com.dorbero.invest.ui.authorization

interface RequestPasswordListener {
    fun requestPassword()
    fun isPasswordRequired(): Boolean
}

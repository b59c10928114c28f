/*
 * Holds a UI Context and hands it out unchanged through context.
 */
package com.dorbero.invest.ui.authorization.login

import android.content.Context

class DeviceDescProvider(private val uiContext: Context) {
    val context: Context
        get() = uiContext
}

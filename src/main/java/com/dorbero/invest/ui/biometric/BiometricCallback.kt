/*
 * Declares the outcomes a fingerprint authentication reports: cancellation, success with its
 * CryptoObject, failure, error text and help text.
 */
package com.dorbero.invest.ui.biometric

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

interface BiometricCallback {
    fun onAuthenticationCancelled()
    fun onAuthenticationSucceeded(data: FingerprintManagerCompat.CryptoObject)
    fun onAuthenticationFailed()
    fun onAuthenticationError(errString: CharSequence)
    fun onAuthenticationHelp(helpString: CharSequence)
}

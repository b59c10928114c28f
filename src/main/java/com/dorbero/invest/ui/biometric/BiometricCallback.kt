package com.dorbero.invest.ui.biometric

import unnamed.CipherWrapper

/**
 * Receives the outcome of the prompt started by showBiometricPrompt.
 */
interface BiometricCallback {
    fun onAuthenticationCancelled()
    fun onAuthenticationSucceeded(data: CipherWrapper)
    fun onAuthenticationFailed()
    fun onAuthenticationError(errString: CharSequence)
    fun onAuthenticationHelp(helpString: CharSequence)
}

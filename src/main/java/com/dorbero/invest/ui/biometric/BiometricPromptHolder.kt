/*
 * Pairs a manager with a callback so both pass as one argument.
 */
package com.dorbero.invest.ui.biometric

internal class BiometricPromptHolder(
    val manager: BiometricManagerV23,
    val callback: BiometricCallback
)

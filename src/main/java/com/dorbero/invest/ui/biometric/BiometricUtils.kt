/*
 * Declares an empty object annotated to suppress the MissingPermission lint check.
 */
package com.dorbero.invest.ui.biometric

import android.annotation.SuppressLint

@SuppressLint("MissingPermission")
internal object BiometricUtils

/*
 * Runs the fingerprint unlock flow. It builds a manager carrying the unlock dialog texts, then
 * checks in turn the USE_FINGERPRINT permission, fingerprint hardware and enrolled fingerprints.
 * Each check is compared with == true, so a null context or a false answer ends the flow without
 * calling the callback. When all checks pass, it prepares a decrypt cipher through CryptoUtils and
 * starts FingerprintManagerCompat authentication with an adapter built from a manager-and-callback
 * holder. It then shows a dialog that is given a lambda cancelling the manager's signal.
 */
@file:JvmName("BiometricUtilsKt")

package com.dorbero.invest.ui.biometric

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.FragmentManager
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.biometric.BiometricDialogV23
import javax.crypto.Cipher
import unnamed.AuthenticationCallbackAdapter

fun showBiometricPrompt(
        context: Context,
        fragmentManager: FragmentManager,
        biometricCallback: BiometricCallback
) {
    // The builder only carries the context and four texts; BiometricManager's init copies them
    // into the manager.
    val biometricManager = BiometricManager
            .BiometricBuilder(context, fragmentManager)
            .apply {
                title = context.getString(R.string.auth_unlock_screen_unlock_string)
                subtitle = context.getString(R.string.auth_unlock_screen_user_access_string)
                description = context.getString(R.string.auth_biometric_dialog_description_string)
                negativeButtonText = context.getString(R.string.auth_biometric_dialog_button_cancel_string)
            }
            .run { BiometricManager(this, fragmentManager) }

    // Kotlin's infix and does not short-circuit, so all four null tests run; getString does not
    // return null, so this passes whenever the builder set all four texts.
    if ((biometricManager.title != null) and
            (biometricManager.subtitle != null) and
            (biometricManager.description != null) and
            (biometricManager.negativeButtonText != null)) {

        // This is null when the manager has no context, and the == true test below treats that the
        // same as a denied permission.
        val biometricPermissionIsGranted: Boolean? = biometricManager
                .context
                ?.let { context -> context.checkPermission(Manifest.permission.USE_FINGERPRINT, Process.myPid(), Process.myUid()) }
                ?.let { permissionResult -> (permissionResult == PackageManager.PERMISSION_GRANTED) }

        if (biometricPermissionIsGranted == true) {
            val biometricHardwareIsPresent: Boolean? = biometricManager
                    .context
                    ?.let { context -> FingerprintManagerCompat.from(context) }
                    ?.let { fingerprintManager -> fingerprintManager.isHardwareDetected }

            if (biometricHardwareIsPresent == true) {
                val biometricFingerPrintsIsEnrolled: Boolean? = biometricManager
                        .context
                        ?.let { context -> FingerprintManagerCompat.from(context) }
                        ?.let { fingerprintManager -> fingerprintManager.hasEnrolledFingerprints() }

                if (biometricFingerPrintsIsEnrolled == true) {

                    // initCipher() only runs if initialize() succeeded; if either fails, cipher
                    // stays null and authentication still starts, with a null CryptoObject.
                    val isInitialized = CryptoUtils.initialize()
                    val isInit = isInitialized && CryptoUtils.initCipher(Cipher.DECRYPT_MODE)
                    val cipher = if (isInit) CryptoUtils.cipher else null
                    val cipherWrapper = cipher?.let { FingerprintManagerCompat.CryptoObject(it) }
                    val contextHolder = biometricManager.context

                    if (contextHolder != null) {
                        val biometricPromptHolder = BiometricPromptHolder(
                                biometricManager,
                                biometricCallback
                        )
                        // The manager's signal cancels the reading when the dialog is cancelled.
                        FingerprintManagerCompat.from(contextHolder).authenticate(
                                cipherWrapper,
                                0,
                                biometricManager.cancellationHolder,
                                AuthenticationCallbackAdapter(biometricPromptHolder),
                                null
                        )
                    }
                    // The dialog is created and shown only after authenticate() has been called,
                    // and only when the manager has a context.
                    biometricManager.context?.also {
                        biometricManager.dialog = BiometricDialogV23(biometricCallback) { biometricManager.cancellationHolder.cancel() }

                        biometricManager.dialog?.show(
                                biometricManager.fragmentManager,
                                "biometric dialog"
                        )
                    }
                }
            }
        }

    }
}

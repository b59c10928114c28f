/*
 * Passes the fingerprint reader's results to holder.callback. Error and help texts are also shown
 * through BiometricManagerV23.showError with holder.manager, and a success dismisses the manager's
 * dialog when it has one.
 */
package unnamed

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.dorbero.invest.ui.biometric.BiometricManagerV23
import com.dorbero.invest.ui.biometric.BiometricPromptHolder

/**
 * Hands the fingerprint reader's results to the prompt's callback; errors and hints are shown in the
 * prompt's dialog, and a success closes it.
 */
@Suppress("DEPRECATION")
internal class AuthenticationCallbackAdapter(
    private val holder: BiometricPromptHolder
) : FingerprintManagerCompat.AuthenticationCallback() {

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
        // A null errString is shown as the text "null", while the callback gets an empty text.
        BiometricManagerV23.showError(holder.manager, errString.toString())
        holder.callback.onAuthenticationError(errString ?: "")
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
        BiometricManagerV23.showError(holder.manager, helpString.toString())
        holder.callback.onAuthenticationHelp(helpString ?: "")
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        holder.manager.dialog?.dismiss()
        // A result without a crypto object still dismisses the dialog but calls no success
        // callback.
        result?.cryptoObject?.let { holder.callback.onAuthenticationSucceeded(it) }
    }

    override fun onAuthenticationFailed() {
        holder.callback.onAuthenticationFailed()
    }
}

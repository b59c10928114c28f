/*
 * Holds the state for one fingerprint unlock: the context, the dialog texts, the cancellation
 * signal handed to authentication and the dialog once it has been created. showError() changes
 * that dialog in place to show an error text and an error icon.
 */
package com.dorbero.invest.ui.biometric

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.biometric.BiometricDialogV23
import androidx.core.content.ContextCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentManager
import unnamed.setVisible

@TargetApi(Build.VERSION_CODES.M)
internal open class BiometricManagerV23(
    val fragmentManager: FragmentManager
) {

    var context: Context? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var negativeButtonText: String? = null
    /**
     * Created once per manager, and a CancellationSignal has no reset, so after a cancel each new
     * prompt needs a new manager.
     */
    val cancellationHolder: CancellationSignal = CancellationSignal()
    var dialog: BiometricDialogV23? = null

    companion object {
        @JvmStatic
        fun showError(
                biometricManager: BiometricManagerV23,
                errString: String
        ) {
            // Does nothing when no dialog has been assigned yet or its binding is null.
            biometricManager.dialog
                    ?.binding
                    ?.let { binding ->
                        with(binding.tvDescription) {
                            setVisible(true)
                            text = errString
                        }

                        binding.ivBiometricIcon.setImageDrawable(
                                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_finger_print_error)
                        )
                    }
        }

    }
}

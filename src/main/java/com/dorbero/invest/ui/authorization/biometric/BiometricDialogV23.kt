/*
 * Shows a biometric prompt as a dialog fragment that builds its view binding by hand, sizes itself
 * when resumed and closes on a cancel click or on pause. Any pause counts as a cancel:
 * onCancelCallback runs and the dialog is dismissed. show and dismiss retry with
 * state-loss-tolerant variants when the fragment manager throws IllegalStateException, so both can
 * be called after the state is saved.
 */
package com.dorbero.invest.ui.authorization.biometric

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.ui.biometric.BiometricCallback
import kotlin.math.min
import unnamed.SummaryRowBinding
import unnamed.dpToPx

class BiometricDialogV23(
    private val biometricCallback: BiometricCallback,
    private val onCancelCallback: () -> Unit
) : DialogFragment() {

    /**
     * Set only in onCreateView, so it stays null until the view is created.
     */
    internal var binding: SummaryRowBinding? = null

    override fun onPause() {
        super.onPause()
        this.onCancelCallback.invoke()
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        with(dialog) {
            // The width follows the smaller screen side. On a 1080x2340 screen it is 1080 minus
            // dpToPx of 48. Without a context, both sides fall back to 0.
            val minSize = min(
                this@BiometricDialogV23.context?.resources?.displayMetrics?.widthPixels ?: 0,
                this@BiometricDialogV23.context?.resources?.displayMetrics?.heightPixels ?: 0
            )
            // Color 0 is fully transparent, so only the layout's own background shows.
            this?.window?.setBackgroundDrawable(ColorDrawable(0))
            this?.window?.setLayout(
                minSize.minus(48.dpToPx(this@BiometricDialogV23)),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only dismisses here; removing the fragment pauses it, and onPause then runs
        // onCancelCallback.
        binding?.tvCancel?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * With the fallback, a dialog added after the state is saved may be lost if that state is
     * restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // State already saved: add the dialog with a commit that tolerates state loss
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Not attached to the container, because the dialog window hosts the view.
        val root = inflater.inflate(R.layout.biometric_dialog_admin, container, false)
        // Id of the view looked up last, reported if it is missing
        var missingId = R.id.ivBiometricIcon
        // Views are looked up in a fixed order: icon, cancel, description, subtitle. The first one
        // missing stops the chain.
        val ivBiometricIcon = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivBiometricIcon)
        if (ivBiometricIcon != null) {
            missingId = R.id.tvCancel
            val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
            if (tvCancel != null) {
                missingId = R.id.tvDescription
                val tvDescription = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescription)
                if (tvDescription != null) {
                    missingId = R.id.tvSubtitle
                    val tvSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSubtitle)
                    if (tvSubtitle != null) {
                        // The root must be a LinearLayout, or the cast throws ClassCastException.
                        val newBinding = SummaryRowBinding(
                            root as LinearLayout,
                            ivBiometricIcon,
                            tvCancel,
                            tvDescription,
                            tvSubtitle,
                            3
                        )
                        binding = newBinding
                        return newBinding.root
                    }
                }
            }
        }
        // missingId names the first missing view. If tvCancel is absent, missingId was set to
        // tvCancel just before its lookup, so tvCancel is the one reported.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * onPause also calls this, so after the state is saved it falls back to
     * dismissAllowingStateLoss.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalStateException) {
            super.dismissAllowingStateLoss()
        }
    }
}

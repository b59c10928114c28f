/*
 * Sets up the fingerprint manager builder-style. BiometricBuilder collects the context and dialog
 * texts, and the constructor copies them into the fields it inherits from BiometricManagerV23.
 */
package com.dorbero.invest.ui.biometric

import android.content.Context
import android.os.CancellationSignal
import androidx.fragment.app.FragmentManager

internal class BiometricManager(
    builder: BiometricBuilder,
    fragmentManager: FragmentManager
) : BiometricManagerV23(fragmentManager) {

    init {
        CancellationSignal()
        this.context = builder.context
        this.title = builder.title
        this.subtitle = builder.subtitle
        this.description = builder.description
        this.negativeButtonText = builder.negativeButtonText
    }

    /**
     * The fragmentManager parameter is not stored here; BiometricManager receives it again as a
     * separate argument.
     */
    class BiometricBuilder(val context: Context, fragmentManager: FragmentManager) {
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var negativeButtonText: String? = null
    }
}

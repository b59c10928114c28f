/*
 * Runs when the resend countdown ends: hides the timer text and shows the resend PIN button on the
 * bound views.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import unnamed.RequestPasswordBinding
import unnamed.hide
import unnamed.show

internal class TimerFinishedCallback(
    private val binding: RequestPasswordBinding
) : () -> Unit {
    override fun invoke() {
        binding.run {
            textViewTimerPin.hide(true)
            buttonReloadPin.show(true)
        }
    }
}

/*
 * Runs on each resend countdown tick and shows the whole seconds left in the timer text; for
 * example, 30999 ms remaining shows 30.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import com.dorbero.invest.R
import unnamed.RequestPasswordBinding

internal class TimerTickCallback(
    private val binding: RequestPasswordBinding,
    private val fragment: RequestPasswordFragment
) : (Long) -> Unit {
    override fun invoke(millisUntilFinished: Long) {
        binding.textViewTimerPin.text =
            fragment.getString(
                R.string.message_timer_new_pin_send,
                (millisUntilFinished / 1000).toInt()
            )
    }
}

/*
 * Holds the five string arguments passed to the withdrawal confirmation screen and rebuilds them
 * from a Bundle. fromBundle reads the keys in a fixed order (ucode, debitAccount, amountAccount,
 * currency, sum) and throws IllegalArgumentException at the first key that is absent or holds
 * null, so later keys are not examined after a failure. Missing keys and null values produce
 * different messages, letting a caller tell whether the argument was never set or was set to null.
 */
package com.dorbero.invest.ui.instruction.withdrawal.confirm

import android.os.Bundle
import androidx.navigation.NavArgs

data class WithdrawalConfirmFragmentArgs(
    val ucode: String,
    val debitAccount: String,
    val amountAccount: String,
    val currency: String,
    val sum: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WithdrawalConfirmFragmentArgs {
            // The class loader is set before any read so values are unparceled with this class's
            // loader.
            bundle.classLoader = WithdrawalConfirmFragmentArgs::class.java.classLoader
            val __ucode: String?
            if (bundle.containsKey("ucode")) {
                // A key can exist yet map to null, which is rejected separately from an absent
                // key.
                __ucode = bundle.getString("ucode")
                if (__ucode == null) {
                    throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            val __debitAccount: String?
            if (bundle.containsKey("debitAccount")) {
                __debitAccount = bundle.getString("debitAccount")
                if (__debitAccount == null) {
                    throw IllegalArgumentException("Argument \"debitAccount\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"debitAccount\" is missing and does not have an android:defaultValue")
            }
            val __amountAccount: String?
            if (bundle.containsKey("amountAccount")) {
                __amountAccount = bundle.getString("amountAccount")
                if (__amountAccount == null) {
                    throw IllegalArgumentException("Argument \"amountAccount\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"amountAccount\" is missing and does not have an android:defaultValue")
            }
            val __currency: String?
            if (bundle.containsKey("currency")) {
                __currency = bundle.getString("currency")
                if (__currency == null) {
                    throw IllegalArgumentException("Argument \"currency\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currency\" is missing and does not have an android:defaultValue")
            }
            val __sum: String?
            if (bundle.containsKey("sum")) {
                __sum = bundle.getString("sum")
                if (__sum == null) {
                    throw IllegalArgumentException("Argument \"sum\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sum\" is missing and does not have an android:defaultValue")
            }

            // All five locals are proven non-null by the checks above, so they pass as non-null
            // String parameters.
            return WithdrawalConfirmFragmentArgs(
                __ucode,
                __debitAccount,
                __amountAccount,
                __currency,
                __sum
            )
        }
    }
}

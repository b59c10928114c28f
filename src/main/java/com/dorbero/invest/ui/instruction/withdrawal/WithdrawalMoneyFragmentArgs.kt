/*
 * Rebuilds the fragment's three string arguments from a navigation Bundle. fromBundle requires
 * each key to be present and non-null, and throws IllegalArgumentException otherwise. The keys are
 * checked in the order ucode, currency, moneyType, so only the first failing key is reported.
 */
package com.dorbero.invest.ui.instruction.withdrawal

import android.os.Bundle
import androidx.navigation.NavArgs

data class WithdrawalMoneyFragmentArgs(
    val ucode: String,
    val currency: String,
    val moneyType: String
): NavArgs
{
    companion object
    {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WithdrawalMoneyFragmentArgs {
            // Set before any read, so values are unpacked with this class's loader.
            bundle.classLoader = WithdrawalMoneyFragmentArgs::class.java.classLoader
            val __ucodeParam: String
            if (!bundle.containsKey("ucode")) {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null fails with its own message, separate from a
            // missing key.
            __ucodeParam = bundle.getString("ucode") ?: throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")

            val __currency : String
            if (!bundle.containsKey("currency")) {
                throw IllegalArgumentException("Required argument \"currency\" is missing and does not have an android:defaultValue")
            }
            __currency = bundle.getString("currency") ?: throw IllegalArgumentException("Argument \"currency\" is marked as non-null but was passed a null value.")

            val __moneyType : String
            if (!bundle.containsKey("moneyType")) {
                throw IllegalArgumentException("Required argument \"moneyType\" is missing and does not have an android:defaultValue")
            }
            __moneyType = bundle.getString("moneyType") ?: throw IllegalArgumentException("Argument \"moneyType\" is marked as non-null but was passed a null value.")

            // No default values exist, so the three strings reach the constructor exactly as read.
            return WithdrawalMoneyFragmentArgs(__ucodeParam, __currency,__moneyType)
        }
    }



}

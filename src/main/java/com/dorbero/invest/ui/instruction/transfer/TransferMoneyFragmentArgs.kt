/*
 * Rebuilds the four navigation arguments of the transfer screen from a Bundle and checks each one
 * before the data class is built. fromBundle reads ucode and currency as strings and the two money
 * position types by casting the raw Bundle value. It throws as soon as a key is absent or holds
 * null, so every returned instance has all four values. The arguments are read in declaration
 * order, so the first bad key decides which error is raised.
 */
package com.dorbero.invest.ui.instruction.transfer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import java.io.Serializable

/**
 * Инструкция на перевод средств между счетами\разделами.
 */
data class TransferMoneyFragmentArgs(
    val ucode: String,
    /**
     * Валюта перевода
     */
    val currency: String,
    /**
     * Перевод со счета\раздела {@see MoneyPositionType}
     */
    val moneyTypeFrom: MoneyPositionType,
    /**
     * Перевод на счет\раздел {@see MoneyPositionType}
     */
    val moneyTypeTo: MoneyPositionType,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferMoneyFragmentArgs {
            // Sets the class loader so that Parcelable or Serializable values in the Bundle can be
            // rebuilt with this app's classes when the Bundle is unparcelled.
            bundle.classLoader = TransferMoneyFragmentArgs::class.java.classLoader
            val __ucode: String?
            if (bundle.containsKey("ucode")) {
                // An absent key and a key that holds null both throw IllegalArgumentException, but
                // each has its own message, so the message shows which case occurred.
                __ucode = bundle.getString("ucode")
                if (__ucode == null) {
                    throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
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
            val __moneyTypeFrom: MoneyPositionType?
            if (bundle.containsKey("moneyTypeFrom")) {
                // This test is made on the declared class, not on the stored value. If
                // MoneyPositionType were neither Parcelable nor Serializable, every call with this
                // key present would throw UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(MoneyPositionType::class.java) || Serializable::class.java.isAssignableFrom(
                        MoneyPositionType::class.java
                    )
                ) {
                    // The cast is checked at runtime, so a stored value of another type throws
                    // ClassCastException, not IllegalArgumentException.
                    __moneyTypeFrom = bundle.get("moneyTypeFrom") as MoneyPositionType?
                } else {
                    throw UnsupportedOperationException(
                        MoneyPositionType::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__moneyTypeFrom == null) {
                    throw IllegalArgumentException("Argument \"moneyTypeFrom\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"moneyTypeFrom\" is missing and does not have an android:defaultValue")
            }
            // moneyTypeTo goes through the same checks as moneyTypeFrom. Nothing here requires the
            // two types to differ.
            val __moneyTypeTo: MoneyPositionType?
            if (bundle.containsKey("moneyTypeTo")) {
                if (Parcelable::class.java.isAssignableFrom(MoneyPositionType::class.java) || Serializable::class.java.isAssignableFrom(
                        MoneyPositionType::class.java
                    )
                ) {
                    __moneyTypeTo = bundle.get("moneyTypeTo") as MoneyPositionType?
                } else {
                    throw UnsupportedOperationException(
                        MoneyPositionType::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__moneyTypeTo == null) {
                    throw IllegalArgumentException("Argument \"moneyTypeTo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"moneyTypeTo\" is missing and does not have an android:defaultValue")
            }
            // Each local is smart-cast to non-null here, because every null or missing path above
            // has already thrown.
            return TransferMoneyFragmentArgs(
                ucode = __ucode,
                currency = __currency,
                moneyTypeFrom = __moneyTypeFrom,
                moneyTypeTo = __moneyTypeTo
            )
        }
    }
}

/*
 * Rebuilds the navigation arguments from a Bundle, requiring a non-null "data" entry holding
 * TransferMoneyData. Any other case throws instead of returning defaults.
 */
package com.dorbero.invest.ui.instruction.transfer.confirm

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.dorbero.invest.ui.instruction.transfer.TransferMoneyData

import java.io.Serializable

data class TransferConfirmFragmentArgs(
    val data: TransferMoneyData
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("deprecation")
        fun fromBundle(bundle: Bundle): TransferConfirmFragmentArgs {
            // The class loader is set so a Parcelable value can be unmarshalled into this app's
            // classes.
            bundle.classLoader = TransferConfirmFragmentArgs::class.java.classLoader
            val __data: TransferMoneyData?
            if (bundle.containsKey("data")) {
                // The value is read only when the type is Parcelable or Serializable, through the
                // deprecated untyped get and a cast.
                if (Parcelable::class.java.isAssignableFrom(TransferMoneyData::class.java) ||
                    Serializable::class.java.isAssignableFrom(TransferMoneyData::class.java)
                ) {
                    __data = bundle.get("data") as TransferMoneyData?
                } else {
                    throw UnsupportedOperationException(
                        TransferMoneyData::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                // A key present with a null value is rejected, because the field is non-null.
                if (__data == null) {
                    throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
            }
            return TransferConfirmFragmentArgs(__data)
        }
    }
}

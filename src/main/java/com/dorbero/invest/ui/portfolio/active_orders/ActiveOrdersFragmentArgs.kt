/*
 * Rebuilds the navigation arguments of the active-orders screen from a Bundle: a non-null "ucode"
 * string and a non-null "ccName" ClientCodes value. fromBundle checks each key in turn and throws
 * IllegalArgumentException as soon as one is absent or null, so a partly filled Bundle never
 * yields an instance.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import android.os.Bundle
import android.os.Parcelable
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import java.io.Serializable
import androidx.navigation.NavArgs

data class ActiveOrdersFragmentArgs(
    val ucode: String,
    val ccName: ClientCodes
) : NavArgs {

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActiveOrdersFragmentArgs {
            // The class loader is set so that a ClientCodes value stored as Parcelable or
            // Serializable can be unmarshalled with this class's loader.
            bundle.setClassLoader(ActiveOrdersFragmentArgs::class.java.classLoader)
            val __ucode : String?
            if (bundle.containsKey("ucode")) {
                __ucode = bundle.getString("ucode")
                if (__ucode == null) {
                    throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            val __ccName : ClientCodes?
            if (bundle.containsKey("ccName")) {
                // ClientCodes is read with an untyped get and then cast, which is allowed only
                // when its class is Parcelable or Serializable; otherwise
                // UnsupportedOperationException is thrown before any value is read.
                if (Parcelable::class.java.isAssignableFrom(ClientCodes::class.java) ||
                        Serializable::class.java.isAssignableFrom(ClientCodes::class.java)) {
                    __ccName = bundle.get("ccName") as ClientCodes?
                } else {
                    throw UnsupportedOperationException(ClientCodes::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null fails like a missing key, only with a
                // different message.
                if (__ccName == null) {
                    throw IllegalArgumentException("Argument \"ccName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ccName\" is missing and does not have an android:defaultValue")
            }
            return ActiveOrdersFragmentArgs(__ucode, __ccName)
        }
    }
}

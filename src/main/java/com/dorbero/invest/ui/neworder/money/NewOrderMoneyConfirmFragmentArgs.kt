/*
 * Rebuilds the money confirm screen's arguments from a Bundle, reading the required "operation"
 * and then "newOrderData". Each value must be Parcelable or Serializable to be cast, and each key
 * must be present and non-null. The first missing or null key throws IllegalArgumentException, so
 * the object is built only when both values are present.
 */
package com.dorbero.invest.ui.neworder.money

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.ui.neworder.NewOrderOperation
import java.io.Serializable
import androidx.navigation.NavArgs

data class NewOrderMoneyConfirmFragmentArgs(
  val operation: NewOrderOperation,
  val newOrderData: NewOrderMoneyPosition
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewOrderMoneyConfirmFragmentArgs {
      // Setting the class loader lets the bundle unmarshal app classes such as
      // NewOrderMoneyPosition.
      bundle.setClassLoader(NewOrderMoneyConfirmFragmentArgs::class.java.classLoader)
      val __operation : NewOrderOperation?
      if (bundle.containsKey("operation")) {
        // The assignability test decides whether the cast from bundle.get can be attempted at all;
        // otherwise it throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java) ||
              Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          __operation = bundle.get("operation") as NewOrderOperation?
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected with a different message from a missing
        // key.
        if (__operation == null) {
          throw IllegalArgumentException("Argument \"operation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"operation\" is missing and does not have an android:defaultValue")
      }
      val __newOrderData : NewOrderMoneyPosition?
      if (bundle.containsKey("newOrderData")) {
        if (Parcelable::class.java.isAssignableFrom(NewOrderMoneyPosition::class.java) ||
              Serializable::class.java.isAssignableFrom(NewOrderMoneyPosition::class.java)) {
          // NewOrderMoneyPosition is Parcelable, so this branch is the one taken for it.
          __newOrderData = bundle.get("newOrderData") as NewOrderMoneyPosition?
        } else {
          throw UnsupportedOperationException(NewOrderMoneyPosition::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__newOrderData == null) {
          throw IllegalArgumentException("Argument \"newOrderData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"newOrderData\" is missing and does not have an android:defaultValue")
      }
      return NewOrderMoneyConfirmFragmentArgs(
        operation = __operation,
        newOrderData = __newOrderData
      )
    }
  }
}

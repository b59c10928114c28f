/*
 * Rebuilds the money order screen's arguments from a Bundle. "operation", "ccode" and "scode" are
 * required and non-null, and are checked in that order, so the first failure throws. "rate" and
 * "qty" are optional and are never rejected. For example, a bundle holding only the three required
 * keys yields rate = null and qty = null, matching the constructor defaults.
 */
package com.dorbero.invest.ui.neworder.money

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.ui.neworder.NewOrderOperation
import java.io.Serializable
import androidx.navigation.NavArgs

data class NewOrderMoneyFragmentArgs(
  val operation: NewOrderOperation,
  val ccode: String,
  val scode: String,
  val rate: String? = null,
  val qty: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewOrderMoneyFragmentArgs {
      // The class loader must be set before get so that the NewOrderOperation value can be
      // unmarshalled.
      bundle.setClassLoader(NewOrderMoneyFragmentArgs::class.java.classLoader)
      val __operation : NewOrderOperation?
      if (bundle.containsKey("operation")) {
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java) ||
              Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          __operation = bundle.get("operation") as NewOrderOperation?
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__operation == null) {
          throw IllegalArgumentException("Argument \"operation\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"operation\" is missing and does not have an android:defaultValue")
      }
      val __ccode : String?
      if (bundle.containsKey("ccode")) {
        // getString gives null for a stored null or for a non-String value; either case is
        // rejected just below.
        __ccode = bundle.getString("ccode")
        if (__ccode == null) {
          throw IllegalArgumentException("Argument \"ccode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ccode\" is missing and does not have an android:defaultValue")
      }
      val __scode : String?
      if (bundle.containsKey("scode")) {
        __scode = bundle.getString("scode")
        if (__scode == null) {
          throw IllegalArgumentException("Argument \"scode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scode\" is missing and does not have an android:defaultValue")
      }
      // Unlike ccode and scode, a missing "rate" key or a stored null both become null here and
      // raise no error.
      val __rate : String?
      if (bundle.containsKey("rate")) {
        __rate = bundle.getString("rate")
      } else {
        __rate = null
      }
      // "qty" follows the same rule as "rate": absent or null simply yields null.
      val __qty : String?
      if (bundle.containsKey("qty")) {
        __qty = bundle.getString("qty")
      } else {
        __qty = null
      }
      return NewOrderMoneyFragmentArgs(
        operation = __operation,
        ccode = __ccode,
        scode = __scode,
        rate = __rate,
        qty = __qty
      )
    }
  }
}

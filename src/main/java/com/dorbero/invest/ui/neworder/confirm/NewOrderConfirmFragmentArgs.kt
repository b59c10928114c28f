/*
 * Rebuilds the confirm screen's typed arguments from a navigation Bundle, reading the four keys
 * "newOrderData", "newOrderType", "ccode" and "scode" in that order. Every key is required and may
 * not hold null, so the first key that breaks either rule stops parsing with an exception and no
 * partial object is returned. The two object arguments go through a Parcelable/Serializable check
 * before being cast; the two strings are read with getString.
 */
package com.dorbero.invest.ui.neworder.confirm

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.Serializable
import androidx.navigation.NavArgs

data class NewOrderConfirmFragmentArgs(
  val newOrderData: NewOrderQuery,
  val newOrderType: NewOrderType,
  val ccode: String,
  val scode: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewOrderConfirmFragmentArgs {
      // The bundle's class loader is set first so that Parcelable or Serializable values of this
      // app's own classes can be unmarshalled when get is called below.
      bundle.setClassLoader(NewOrderConfirmFragmentArgs::class.java.classLoader)
      val __newOrderData : NewOrderQuery?
      if (bundle.containsKey("newOrderData")) {
        // A type that is neither Parcelable nor Serializable could not have been put in a Bundle,
        // so that case throws UnsupportedOperationException rather than attempting the cast.
        if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java) ||
              Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
          __newOrderData = bundle.get("newOrderData") as NewOrderQuery?
        } else {
          throw UnsupportedOperationException(NewOrderQuery::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is reported with its own message, separate from a
        // key that is missing altogether.
        if (__newOrderData == null) {
          throw IllegalArgumentException("Argument \"newOrderData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"newOrderData\" is missing and does not have an android:defaultValue")
      }
      val __newOrderType : NewOrderType?
      if (bundle.containsKey("newOrderType")) {
        if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java) ||
              Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
          __newOrderType = bundle.get("newOrderType") as NewOrderType?
        } else {
          throw UnsupportedOperationException(NewOrderType::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__newOrderType == null) {
          throw IllegalArgumentException("Argument \"newOrderType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"newOrderType\" is missing and does not have an android:defaultValue")
      }
      val __ccode : String?
      if (bundle.containsKey("ccode")) {
        // Bundle.getString also returns null when the stored value is not a String, so a wrongly
        // typed "ccode" ends up in the null check below.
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
      // Only reached when all four locals are non-null, which lets them be passed to the non-null
      // constructor parameters.
      return NewOrderConfirmFragmentArgs(
        newOrderData = __newOrderData,
        newOrderType = __newOrderType,
        ccode = __ccode,
        scode = __scode
      )
    }
  }
}

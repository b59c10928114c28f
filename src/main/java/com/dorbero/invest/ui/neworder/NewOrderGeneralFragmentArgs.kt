/*
 * Carries the navigation arguments that NewOrderGeneralFragment reads through navArgs, with value
 * semantics written out by hand: hashCode, equals and toString cover all nine properties in
 * declaration order. fromBundle builds an instance from a Bundle and validates as it reads. Each
 * of the seven required keys must be present, and the object and string ones must also be
 * non-null, or it throws. newOrderQuery and newOrderType are optional and become null when absent.
 * The keys are the property names, except that newOrderQuery is read from new_order_query.
 */
package com.dorbero.invest.ui.neworder

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.Serializable

class NewOrderGeneralFragmentArgs(
  val operation: NewOrderOperation,
  val ccode: String,
  val scode: String,
  @get:JvmName("isIIS")
  val isIIS: Boolean,
  @get:JvmName("isPlacement")
  val isPlacement: Boolean,
  @get:JvmName("isPosOrder")
  val isPosOrder: Boolean,
  val offeringType: String,
  val newOrderQuery: NewOrderQuery?,
  val newOrderType: NewOrderType?
) : NavArgs {
  override fun hashCode(): Int {
    // Uses the usual 31-multiplier combination, with booleans counted as 1 or 0 and null optionals
    // as 0; it hashes the same fields that equals compares, so equal instances always hash alike.
    var result = operation.hashCode()
    result = 31 * result + ccode.hashCode()
    result = 31 * result + scode.hashCode()
    result = 31 * result + (if (isIIS) 1 else 0)
    result = 31 * result + (if (isPlacement) 1 else 0)
    result = 31 * result + (if (isPosOrder) 1 else 0)
    result = 31 * result + offeringType.hashCode()
    result = 31 * result + (newOrderQuery?.hashCode() ?: 0)
    result = 31 * result + (newOrderType?.hashCode() ?: 0)
    return result
  }

  override fun equals(other: Any?): Boolean {
    // Fields are compared in declaration order, and the first mismatch returns false.
    if (this === other) return true
    if (other !is NewOrderGeneralFragmentArgs) return false

    if (operation != other.operation) return false
    if (ccode != other.ccode) return false
    if (scode != other.scode) return false
    if (isIIS != other.isIIS) return false
    if (isPlacement != other.isPlacement) return false
    if (isPosOrder != other.isPosOrder) return false
    if (offeringType != other.offeringType) return false
    if (newOrderQuery != other.newOrderQuery) return false
    if (newOrderType != other.newOrderType) return false

    return true
  }

  override fun toString(): String =
    "NewOrderGeneralFragmentArgs(operation=" + operation + ", ccode=" + ccode + ", scode=" + scode +
        ", isIIS=" + isIIS + ", isPlacement=" + isPlacement + ", isPosOrder=" + isPosOrder +
        ", offeringType=" + offeringType + ", newOrderQuery=" + newOrderQuery +
        ", newOrderType=" + newOrderType + ")"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewOrderGeneralFragmentArgs {
      // The class loader is set before any read, so Parcelable values of app classes such as
      // NewOrderQuery can be unmarshalled.
      bundle.setClassLoader(NewOrderGeneralFragmentArgs::class.java.classLoader)
      val __operation : NewOrderOperation?
      if (bundle.containsKey("operation")) {
        // The check is on the declared class, not on the stored value: an enum passes because
        // every Java enum is Serializable, while a class that is neither throws even when the key
        // is present.
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java) ||
            Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          // A key that is present but null is rejected with its own message, separate from the one
          // for a missing key.
          __operation = bundle.get("operation") as NewOrderOperation?
          if (__operation == null) {
            throw IllegalArgumentException("Argument \"operation\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"operation\" is missing and does not have an android:defaultValue")
      }
      val __ccode : String?
      if (bundle.containsKey("ccode")) {
        // getString returns null for a stored null or a non-string value, so either is reported as
        // a null argument.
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
      val __isIIS : Boolean
      if (bundle.containsKey("isIIS")) {
        // containsKey guards each boolean because getBoolean alone would return false for a
        // missing key.
        __isIIS = bundle.getBoolean("isIIS")
      } else {
        throw IllegalArgumentException("Required argument \"isIIS\" is missing and does not have an android:defaultValue")
      }
      val __isPlacement : Boolean
      if (bundle.containsKey("isPlacement")) {
        __isPlacement = bundle.getBoolean("isPlacement")
      } else {
        throw IllegalArgumentException("Required argument \"isPlacement\" is missing and does not have an android:defaultValue")
      }
      val __isPosOrder : Boolean
      if (bundle.containsKey("isPosOrder")) {
        __isPosOrder = bundle.getBoolean("isPosOrder")
      } else {
        throw IllegalArgumentException("Required argument \"isPosOrder\" is missing and does not have an android:defaultValue")
      }
      val __offeringType : String?
      if (bundle.containsKey("offeringType")) {
        __offeringType = bundle.getString("offeringType")
        if (__offeringType == null) {
          throw IllegalArgumentException("Argument \"offeringType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"offeringType\" is missing and does not have an android:defaultValue")
      }
      val __newOrderQuery : NewOrderQuery?
      if (bundle.containsKey("new_order_query")) {
        if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java) ||
            Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
          // The cast throws ClassCastException if the key holds a value of another type.
          __newOrderQuery = bundle.get("new_order_query") as NewOrderQuery?
        } else {
          throw UnsupportedOperationException(NewOrderQuery::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newOrderQuery = null
      }
      val __newOrderType : NewOrderType?
      if (bundle.containsKey("newOrderType")) {
        if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java) ||
            Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
          // Like newOrderQuery, a missing key or a stored null is accepted and gives null.
          __newOrderType = bundle.get("newOrderType") as NewOrderType?
        } else {
          throw UnsupportedOperationException(NewOrderType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __newOrderType = null
      }
      // Positional arguments must follow the constructor's declaration order, since ccode, scode
      // and offeringType share a type and a swap would still compile.
      return NewOrderGeneralFragmentArgs(__operation, __ccode, __scode, __isIIS, __isPlacement,
          __isPosOrder, __offeringType, __newOrderQuery, __newOrderType)
    }
  }
}

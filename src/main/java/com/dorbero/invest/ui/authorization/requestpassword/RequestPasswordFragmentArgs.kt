/*
 * Holds the two navigation arguments of the password request screen, the login and a
 * FieldPassword, and rebuilds them from a Bundle. fromBundle reads each key in turn and throws if
 * either is missing or null, so a caller gets either a complete object or an exception.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorbero.invest.ui.authorization.login.FieldPassword
import java.io.Serializable

data class RequestPasswordFragmentArgs(
  val login: String,
  val fields: FieldPassword
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RequestPasswordFragmentArgs {
      // The class loader is set first so that the bundle can unmarshal FieldPassword, which the
      // default loader may not find.
      bundle.setClassLoader(RequestPasswordFragmentArgs::class.java.classLoader)
      val __login : String?
      if (bundle.containsKey("login")) {
        __login = bundle.getString("login")
        if (__login == null) {
          throw IllegalArgumentException("Argument \"login\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"login\" is missing and does not have an android:defaultValue")
      }
      val __fields : FieldPassword?
      if (bundle.containsKey("fields")) {
        // The value is read only if FieldPassword is Parcelable or Serializable; otherwise the
        // read fails with UnsupportedOperationException even when the key is present.
        if (Parcelable::class.java.isAssignableFrom(FieldPassword::class.java) ||
            Serializable::class.java.isAssignableFrom(FieldPassword::class.java)) {
          __fields = bundle.get("fields") as FieldPassword?
          if (__fields == null) {
            throw IllegalArgumentException("Argument \"fields\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(FieldPassword::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fields\" is missing and does not have an android:defaultValue")
      }
      return RequestPasswordFragmentArgs(__login, __fields)
    }
  }
}

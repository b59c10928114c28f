/*
 * Describes the navigation action from login to the password-request destination, carrying the
 * login and a FieldPassword. arguments builds a fresh Bundle on each read, keyed "login" and
 * "fields", and the destination must read it with the same keys.
 */
package com.dorbero.invest.ui.authorization.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorbero.invest.R
import java.io.Serializable

/**
 * With a private constructor and an empty companion, the outer class only groups the nested action
 * and cannot be created from outside.
 */
class LoginFragmentDirections private constructor() {

    class ActionLoginDestToRequestPasswordDest(
        val login: String,
        val fields: FieldPassword
    ) : NavDirections {
        override val actionId: Int = R.id.action_login_dest_to_request_password_dest

        override val arguments: Bundle
            get() {
                var result = Bundle()
                result.putString("login", this.login)
                // FieldPassword implements Parcelable, so this first branch is the one taken. The
                // Serializable branch and the exception apply only to a type that is not
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(FieldPassword::class.java)) {
                    result.putParcelable("fields", this.fields as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FieldPassword::class.java)) {
                    result.putSerializable("fields", this.fields as Serializable)
                } else {
                    throw UnsupportedOperationException(FieldPassword::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionLoginDestToRequestPasswordDest) return false
            val that = other
            if (login != that.login) return false
            if (fields != that.fields) return false
            return true
        }

        override fun hashCode(): Int {
            var result = login.hashCode()
            result = 31 * result + fields.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionLoginDestToRequestPasswordDest(login=$login, fields=$fields)"
        }
    }

    companion object
}

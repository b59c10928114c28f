/*
 * Describes the navigation from the general new-order screen to the confirm screen. The companion
 * factory builds a data-class action that holds the order query, the order type and the two codes.
 * The navigation component reads its action id and its arguments Bundle. The Bundle is built anew
 * on every read of arguments, and its keys equal the property names.
 */
package com.dorbero.invest.ui.neworder

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.Serializable
import androidx.navigation.NavDirections

/**
 * The private constructor means this class is never instantiated, so callers reach it only through
 * its companion factory.
 */
class NewOrderGeneralFragmentDirections private constructor() {

    data class ActionNewOrderDestToNewOrderConfirmDest(
        val newOrderData: NewOrderQuery,
        val newOrderType: NewOrderType,
        val ccode: String,
        val scode: String
    ) : NavDirections {

        /**
         * This is a fixed resource id, identical for every instance regardless of its arguments.
         */
        override val actionId: Int = R.id.action_newOrderDest_to_newOrderConfirmDest

        // Packs the navigation arguments into a Bundle
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the declared class, not the runtime value, so every
                // instance takes the same branch; Parcelable wins when a type implements both
                // interfaces.
                if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                    result.putParcelable("newOrderData", this.newOrderData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                    result.putSerializable("newOrderData", this.newOrderData as Serializable)
                } else {
                    // This is thrown only when the declared type implements neither interface, and
                    // it fails at the moment arguments is read, not when the action is created.
                    throw UnsupportedOperationException(
                        NewOrderQuery::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                    result.putParcelable("newOrderType", this.newOrderType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                    result.putSerializable("newOrderType", this.newOrderType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        NewOrderType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Both codes are stored as plain strings with no conversion.
                result.putString("ccode", this.ccode)
                result.putString("scode", this.scode)
                return result
            }
    }

    companion object {
        /**
         * The return type is the NavDirections interface, so callers see only actionId and
         * arguments.
         */
        fun actionNewOrderDestToNewOrderConfirmDest(
            newOrderData: NewOrderQuery,
            newOrderType: NewOrderType,
            ccode: String,
            scode: String
        ): NavDirections = ActionNewOrderDestToNewOrderConfirmDest(newOrderData, newOrderType, ccode, scode)
    }
}

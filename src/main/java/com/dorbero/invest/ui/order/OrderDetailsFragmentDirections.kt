/*
 * Builds typed navigation actions that lead from the order-details screen to one of two new-order
 * destinations. Each action class pairs a fixed action id with an arguments Bundle that is built
 * from its fields each time it is read. Callers create actions only through the companion
 * functions, which return them as plain NavDirections. Object arguments are stored as Parcelable
 * or Serializable, chosen at runtime from their declared class.
 */
package com.dorbero.invest.ui.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery

import java.io.Serializable

/**
 * The private constructor means the class only groups the actions and factory functions and is
 * never instantiated.
 */
class OrderDetailsFragmentDirections private constructor() {
    data class ActionOrderDetailsDestToNewOrderDest(
        val operation: NewOrderOperation,
        val ccode: String,
        val scode: String,
        val isIIS: Boolean,
        val isPlacement: Boolean,
        val isPosOrder: Boolean,
        val offeringType: String,
        val newOrderQuery: NewOrderQuery?,
        val newOrderType: NewOrderType?
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionOrderDetailsDestToNewOrderDest

        @get:SuppressLint("RestrictedApi")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is on the declared class, not on the value. Parcelable is tried first,
                // so a type implementing both interfaces is stored as Parcelable, and an enum
                // falls to the Serializable branch because Java enums implement Serializable.
                if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                    result.putParcelable("operation", operation as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                    result.putSerializable("operation", operation as Serializable)
                } else {
                    // operation is required, so a type that fits neither interface fails when
                    // arguments is read, not when the action is created.
                    throw UnsupportedOperationException(NewOrderOperation::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("ccode", ccode)
                result.putString("scode", scode)
                result.putBoolean("isIIS", isIIS)
                result.putBoolean("isPlacement", isPlacement)
                result.putBoolean("isPosOrder", isPosOrder)
                result.putString("offeringType", offeringType)
                // Unlike operation, the nullable arguments have no else branch. A type that fits
                // neither interface is left out of the Bundle without error, and a null value is
                // stored under its key.
                if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                    // This key is snake_case while the others are camelCase, so the receiving side
                    // must read exactly new_order_query.
                    result.putParcelable("new_order_query", newOrderQuery as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                    result.putSerializable("new_order_query", newOrderQuery as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                    result.putParcelable("newOrderType", newOrderType as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                    result.putSerializable("newOrderType", newOrderType as Serializable?)
                }
                return result
            }
    }

    /**
     * Action to the money order screen, carrying only the operation, both codes, and optional rate
     * and quantity strings.
     */
    data class ActionOrderDetailsDestToNewOrderMoneyDest(
        val operation: NewOrderOperation,
        val ccode: String,
        val scode: String,
        val rate: String?,
        val qty: String?
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionOrderDetailsDestToNewOrderMoneyDest

        @get:SuppressLint("RestrictedApi")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                    result.putParcelable("operation", operation as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                    result.putSerializable("operation", operation as Serializable)
                } else {
                    throw UnsupportedOperationException(NewOrderOperation::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("ccode", ccode)
                result.putString("scode", scode)
                // A null rate or qty is stored as a null value under its key, so the key is still
                // present in the Bundle.
                result.putString("rate", rate)
                result.putString("qty", qty)
                return result
            }
    }

    companion object {
        /**
         * Returns the general NavDirections type, so callers hand the action to navigation calls
         * without depending on the concrete class.
         */
        fun actionOrderDetailsDestToNewOrderDest(
            operation: NewOrderOperation,
            ccode: String,
            scode: String,
            isIIS: Boolean,
            isPlacement: Boolean,
            isPosOrder: Boolean,
            offeringType: String,
            newOrderQuery: NewOrderQuery?,
            newOrderType: NewOrderType?
        ): NavDirections = ActionOrderDetailsDestToNewOrderDest(
            operation, ccode, scode, isIIS, isPlacement, isPosOrder, offeringType, newOrderQuery, newOrderType
        )

        fun actionOrderDetailsDestToNewOrderMoneyDest(
            operation: NewOrderOperation,
            ccode: String,
            scode: String,
            rate: String?,
            qty: String?
        ): NavDirections = ActionOrderDetailsDestToNewOrderMoneyDest(operation, ccode, scode, rate, qty)
    }
}

/*
 * Builds the navigation actions that leave the position info screen, each as a NavDirections value
 * that pairs a fixed action id with a Bundle of arguments. The companion factories are the entry
 * points that create these data classes, and the navigation library reads actionId and arguments
 * when the action runs. Bundle keys written here must match the names the target destinations
 * read.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.Serializable

class PositionInfoFragmentDirections private constructor() {
    data class ActionPositionInfoDestToNewOrderDest(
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
        /**
         * Fixed per direction class, so the navigation call knows which action to take.
         */
        override val actionId: Int = R.id.actionPositionInfoDestToNewOrderDest
        /**
         * Builds a fresh Bundle on every read rather than caching one.
         */
        override val arguments: Bundle
            get() {
            val bundle: Bundle = Bundle()
            // operation is required, so a type that is neither Parcelable nor Serializable throws
            // UnsupportedOperationException instead of being skipped.
            if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                bundle.putParcelable("operation", operation as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
                bundle.putSerializable("operation", operation as Serializable)
            } else {
                throw UnsupportedOperationException(NewOrderOperation::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }

            bundle.putString("ccode", ccode)
            bundle.putString("scode", scode)
            bundle.putBoolean("isIIS", isIIS)
            bundle.putBoolean("isPlacement", isPlacement)
            bundle.putBoolean("isPosOrder", isPosOrder)
            bundle.putString("offeringType", offeringType)
            // The query goes under the key new_order_query, unlike the camel-case keys around it,
            // and a null value is stored as a null entry. If the type is neither Parcelable nor
            // Serializable, the key is not written at all.
            if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                bundle.putParcelable("new_order_query", newOrderQuery as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
                bundle.putSerializable("new_order_query", newOrderQuery as Serializable?)
            }

            // Follows the same order as the query, Parcelable first and then Serializable, and the
            // nullable casts let a null type be stored.
            if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                bundle.putParcelable("newOrderType", newOrderType as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
                bundle.putSerializable("newOrderType", newOrderType as Serializable?)
            }

            return bundle
        }
    }

    /**
     * isFromSearch defaults to true, and the factory below never passes it, so directions built
     * there always carry true.
     */
    data class ActionPositionInfoDestToInstrumentDest(
        val ccode: String,
        val scode: String,
        val isFromSearch: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.actionPositionInfoDestToInstrumentDest
        override val arguments: Bundle
            get() {
            val bundle: Bundle = Bundle()
            bundle.putString("ccode", ccode)
            bundle.putString("scode", scode)
            bundle.putBoolean("isFromSearch", isFromSearch)
            return bundle
        }

    }

    data class ActionPositionInfoDestToCouponsAndDividends(
        val ucode: String,
        val ccode: String,
        val scode: String
    ) : NavDirections {
        override val actionId: Int = R.id.actionPositionInfoDestToCouponsAndDividends
        override val arguments: Bundle
            get() {
            val bundle: Bundle = Bundle()
            bundle.putString("ucode", ucode)
            bundle.putString("ccode", ccode)
            bundle.putString("scode", scode)
            return bundle
        }
    }

    data class ActionPositionInfoDestToAccountListDest(
        val ucode: String,
        val fromPositionInfo: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.actionPositionInfoDestToAccountListDest
        override val arguments: Bundle
            get() {
            val bundle: Bundle = Bundle()
            bundle.putString("ucode", ucode)
            bundle.putBoolean("fromPositionInfo", fromPositionInfo)
            return bundle
        }
    }

    companion object {
        /**
         * Parameter names differ from the fields: isPublicOffering fills isPosOrder and
         * publicOfferingType fills offeringType, by position. newOrderQuery and newOrderType are
         * always null from here, so the order screen gets null under both keys.
         */
        fun actionPositionInfoDestToNewOrderDest(
            operation: NewOrderOperation,
            ccode: String,
            scode: String,
            isIIS: Boolean,
            isPlacement: Boolean,
            isPublicOffering: Boolean,
            publicOfferingType: String
        ): NavDirections = ActionPositionInfoDestToNewOrderDest(
            operation, ccode, scode, isIIS, isPlacement, isPublicOffering, publicOfferingType, null, null
        )

        fun actionPositionInfoDestToInstrumentDest(ccode: String, scode: String): NavDirections =
            ActionPositionInfoDestToInstrumentDest(ccode, scode)

        /**
         * Passes ucode first, matching the constructor order rather than the ccode-first order of
         * the other actions.
         */
        fun actionPositionInfoDestToCouponsAndDividends(ucode: String, ccode: String, scode: String): NavDirections =
            ActionPositionInfoDestToCouponsAndDividends(ucode, ccode, scode)

        /**
         * Only ucode and the flag are carried, and no instrument codes are passed to the account
         * list.
         */
        fun actionPositionInfoDestToAccountListDest(ucode: String, fromPositionInfo: Boolean): NavDirections =
            ActionPositionInfoDestToAccountListDest(ucode, fromPositionInfo)
    }
}

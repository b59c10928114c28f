/*
 * Builds the navigation action from the money order screen to its confirm screen. The companion
 * factory wraps the operation and the position in an action object. That object exposes the
 * action's resource id and packs both values into a fresh Bundle. It uses the keys "operation" and
 * "newOrderData", which NewOrderMoneyConfirmFragmentArgs.fromBundle reads back.
 */
package com.dorbero.invest.ui.neworder.money

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import java.io.Serializable
import androidx.navigation.NavDirections

class NewOrderMoneyFragmentDirections private constructor() {
  companion object {
    /**
     * The factory returns the NavDirections interface, so callers pass the result straight to
     * navigation without depending on the concrete class.
     */
    fun actionNewOrderMoneyDestToNewOrderMoneyConfirmDest(
      operation: NewOrderOperation,
      newOrderData: NewOrderMoneyPosition
    ): NavDirections = ActionNewOrderMoneyDestToNewOrderMoneyConfirmDest(operation, newOrderData)
  }

  data class ActionNewOrderMoneyDestToNewOrderMoneyConfirmDest(
    val operation: NewOrderOperation,
    val newOrderData: NewOrderMoneyPosition
  ) : NavDirections {
    override val actionId: Int = R.id.action_newOrderMoneyDest_to_newOrderMoneyConfirmDest

    // Navigation arguments bundle
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type that implements both is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putParcelable("operation", this.operation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putSerializable("operation", this.operation as Serializable)
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // NewOrderMoneyPosition implements Parcelable, so putParcelable is the branch used for it.
        if (Parcelable::class.java.isAssignableFrom(NewOrderMoneyPosition::class.java)) {
          result.putParcelable("newOrderData", this.newOrderData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderMoneyPosition::class.java)) {
          result.putSerializable("newOrderData", this.newOrderData as Serializable)
        } else {
          throw UnsupportedOperationException(NewOrderMoneyPosition::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}

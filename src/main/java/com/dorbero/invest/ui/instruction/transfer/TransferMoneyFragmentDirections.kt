/*
 * Builds the navigation action from the transfer screen to its confirmation screen, carrying one
 * TransferMoneyData under the Bundle key "data". The companion factory wraps the data in the
 * action class. Its actionId names the navigation resource, and its arguments getter builds a new
 * Bundle on every read.
 */
package com.dorbero.invest.ui.instruction.transfer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorbero.invest.R
import java.io.Serializable

/**
 * @suppress
 */
class TransferMoneyFragmentDirections private constructor() {
    data class ActionTransfermoneyDestToTransferConfirmFragment(
            val data: TransferMoneyData,
            ) : NavDirections {
            override val actionId: Int = R.id.action_transfermoneyDest_to_transferConfirmFragment


        /**
         * @suppress
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // TransferMoneyData implements Parcelable, so this branch stores it with
                // putParcelable. The receiving side rebuilds it through TransferMoneyData.CREATOR.
                if (Parcelable::class.java.isAssignableFrom(TransferMoneyData::class.java)) {
                    result.putParcelable(
                        "data", this.data as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TransferMoneyData::class.java)) {
                    result.putSerializable(
                        "data", this.data as Serializable)
                } else {
                    throw UnsupportedOperationException(TransferMoneyData::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionTransfermoneyDestToTransferConfirmFragment(data: TransferMoneyData): NavDirections =
            ActionTransfermoneyDestToTransferConfirmFragment(data)
    }

}

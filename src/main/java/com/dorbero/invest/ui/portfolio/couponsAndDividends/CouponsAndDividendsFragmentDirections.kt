/*
 * Builds the navigation action from the coupons-and-dividends list to its details screen. The
 * factory wraps the three values in a NavDirections whose arguments Bundle is rebuilt on each read
 * under fixed keys.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends

import android.os.Bundle
import com.dorbero.invest.R
import androidx.navigation.NavDirections

class CouponsAndDividendsFragmentDirections private constructor() {
    companion object {
        fun actionCouponsAndDividendsToCouponsAndDividendsDetails(uniqueKey: Long, ccode: String, scode: String): NavDirections =
            ActionCouponsAndDividendsToCouponsAndDividendsDetails(uniqueKey, ccode, scode)
    }

    /**
     * Both the action id and the Bundle keys must match what the details destination reads, or
     * navigation fails or the arguments are missing.
     */
    data class ActionCouponsAndDividendsToCouponsAndDividendsDetails(
        val uniqueKey: Long,
        val ccode: String,
        val scode: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_coupons_and_dividends_to_coupons_and_dividends_details
        override val arguments: Bundle
            get() {
            // A new Bundle is created on every access, so changes made to a returned Bundle never
            // reach later reads.
            return Bundle().apply {
                putString("ccode", this@ActionCouponsAndDividendsToCouponsAndDividendsDetails.ccode)
                putString("scode", scode)
                putLong("uniqueKey", uniqueKey)
            }
        }

        /**
         * Mixes ccode, then scode, then uniqueKey, multiplying by 31 at each step. This is the
         * same field order that toString prints.
         */
        override fun hashCode(): Int {
            var result = ccode.hashCode()
            result = result * 31 + scode.hashCode()
            result = result * 31 + uniqueKey.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionCouponsAndDividendsToCouponsAndDividendsDetails(ccode=$ccode, scode=$scode, uniqueKey=$uniqueKey)"
    }
}

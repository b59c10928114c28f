/*
 * Rebuilds the order-details screen arguments from a navigation Bundle: an order number, two
 * string codes and three boolean flags. fromBundle checks each key in a fixed order and throws
 * IllegalArgumentException at the first key that is absent, or when a string key holds null. A
 * partly filled Bundle therefore never yields an instance.
 */
package com.dorbero.invest.ui.order

import android.os.Bundle

import androidx.navigation.NavArgs

data class OrderDetailsFragmentArgs(
    val orderNumber: Long,
    val ccode: String,
    val scode: String,
    val isStopOrder: Boolean,
    val isNegDealOrder: Boolean,
    val isPosOrder: Boolean
) : NavArgs {
    @Suppress("CanBeVal")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailsFragmentArgs {
            var orderNumber: Long
            var ccode: String
            var scode: String
            var isStopOrder: Boolean
            var isNegDealOrder: Boolean
            var isPosOrder: Boolean
            // Sets the class loader the Bundle uses to unparcel its contents, before any value is
            // read.
            bundle.setClassLoader(OrderDetailsFragmentArgs::class.java.getClassLoader())
            // Keys are checked nested in declaration order, so the error names the first missing
            // one. For example, a Bundle with orderNumber and ccode but no scode fails on scode,
            // even if all three flags are present.
            if (bundle.containsKey("orderNumber")) {
                // getLong has no null case here, because the containsKey check above guarantees
                // the key exists.
                orderNumber = bundle.getLong("orderNumber")
                if (bundle.containsKey("ccode")) {
                    // A key that is present but mapped to null is rejected separately from an
                    // absent key, with its own message.
                    ccode = bundle.getString("ccode")
                        ?: throw IllegalArgumentException("Argument \"ccode\" is marked as non-null but was passed a null value.")
                    if (bundle.containsKey("scode")) {
                        scode = bundle.getString("scode")
                            ?: throw IllegalArgumentException("Argument \"scode\" is marked as non-null but was passed a null value.")
                        if (bundle.containsKey("isStopOrder")) {
                            isStopOrder = bundle.getBoolean("isStopOrder")
                            if (bundle.containsKey("isNegDealOrder")) {
                                isNegDealOrder = bundle.getBoolean("isNegDealOrder")
                                if (bundle.containsKey("isPosOrder")) {
                                    isPosOrder = bundle.getBoolean("isPosOrder")
                                } else {
                                    throw IllegalArgumentException("Required argument \"isPosOrder\" is missing and does not have an android:defaultValue")
                                }
                            } else {
                                throw IllegalArgumentException("Required argument \"isNegDealOrder\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw IllegalArgumentException("Required argument \"isStopOrder\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"scode\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"ccode\" is missing and does not have an android:defaultValue")
                }
                return OrderDetailsFragmentArgs(orderNumber, ccode, scode, isStopOrder, isNegDealOrder, isPosOrder)
            }
            throw IllegalArgumentException("Required argument \"orderNumber\" is missing and does not have an android:defaultValue")
        }
    }
}

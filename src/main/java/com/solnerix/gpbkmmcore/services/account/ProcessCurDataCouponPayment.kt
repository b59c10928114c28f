/*
 * Predicate that returns true for any Double value, null included.
 */
package com.solnerix.gpbkmmcore.services.account

internal object ProcessCurDataCouponPayment {
    operator fun invoke(i: Double?) = true
}

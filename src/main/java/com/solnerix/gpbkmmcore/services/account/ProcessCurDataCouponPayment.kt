package com.solnerix.gpbkmmcore.services.account

private object ProcessCurDataCouponPayment {
    /**
     * Returns true for any value, null included.
     */
    operator fun invoke(i: Double?) = true
}

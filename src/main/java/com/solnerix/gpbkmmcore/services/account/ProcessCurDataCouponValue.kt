package com.solnerix.gpbkmmcore.services.account

private object ProcessCurDataCouponValue {
    /**
     * Returns true for any value, null included.
     */
    operator fun invoke(i: Double?) = true
}

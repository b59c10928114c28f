package com.dorbero.invest.ui.instrument

// Filter for next coupon date values that accepts every value
internal object NextCouponDateFilter : (Double?) -> Boolean {
    /**
     * Always returns true, so no value, null included, is filtered out.
     */
    override fun invoke(value: Double?): Boolean {
        return true
    }
}

package com.dorbero.invest.ui.instrument

// Filter for next coupon values that accepts every value
internal object NextCouponFilter : (Double?) -> Boolean {
    /**
     * Always returns true, so no value, null included, is filtered out.
     */
    override fun invoke(value: Double?): Boolean {
        return true
    }
}

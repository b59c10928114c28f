package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData
import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate

/**
 * The instrument's description values (bonds: coupon, yield, dates). Each starts with no value set.
 */
class DescriptionData {
    val yieldValue = MutableLiveData<String>()
    val buyBackDate = MutableLiveData<BuyBackDate>()
    val faceValue = MutableLiveData<String>()
    val couponValue = MutableLiveData<String>()
    val nextCoupon = MutableLiveData<String>()
    val daysToNextCoupon = MutableLiveData<String>()
    val couponPeriod = MutableLiveData<String>()
    val accruedInt = MutableLiveData<String>()
    val offeringPrice = MutableLiveData<String>()
    val lot = MutableLiveData<String>()
}

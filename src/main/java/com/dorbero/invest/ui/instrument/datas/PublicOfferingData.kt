package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData

/**
 * The public offering's values. Each starts with no value set.
 */
class PublicOfferingData {
    val posDescription = MutableLiveData<String>()
    val matDate = MutableLiveData<Int>()
    val posRateOrPriceRange = MutableLiveData<String>()
    val posStartDate = MutableLiveData<String>()
    val posEndDate = MutableLiveData<String>()
    val posPreliminaryDate = MutableLiveData<String>()
    val posPrice = MutableLiveData<String>()
}

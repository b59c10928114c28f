package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData

/**
 * Seven independent observable slots of any type. Each starts unset and accepts null.
 */
class PublicOfferingData {
    val offeringSlot1 = MutableLiveData<Any?>()
    val offeringSlot2 = MutableLiveData<Any?>()
    val offeringSlot3 = MutableLiveData<Any?>()
    val offeringSlot4 = MutableLiveData<Any?>()
    val offeringSlot5 = MutableLiveData<Any?>()
    val offeringSlot6 = MutableLiveData<Any?>()
    val offeringSlot7 = MutableLiveData<Any?>()
}

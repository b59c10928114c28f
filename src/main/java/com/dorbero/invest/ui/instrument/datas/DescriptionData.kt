package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData

/**
 * Ten independent observable slots of any type. Each starts with no value set and also accepts
 * null.
 */
class DescriptionData {
    val descriptionSlot1 = MutableLiveData<Any?>()
    val descriptionSlot2 = MutableLiveData<Any?>()
    val descriptionSlot3 = MutableLiveData<Any?>()
    val descriptionSlot4 = MutableLiveData<Any?>()
    val descriptionSlot5 = MutableLiveData<Any?>()
    val descriptionSlot6 = MutableLiveData<Any?>()
    val descriptionSlot7 = MutableLiveData<Any?>()
    val descriptionSlot8 = MutableLiveData<Any?>()
    val descriptionSlot9 = MutableLiveData<Any?>()
    val descriptionSlot10 = MutableLiveData<Any?>()
}

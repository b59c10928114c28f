package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData

/**
 * Twelve independent observable slots of any type. Each starts with no value set and accepts null,
 * so observers must handle both.
 */
class InstrumentData {
    val instrumentSlot1 = MutableLiveData<Any?>()
    val instrumentSlot2 = MutableLiveData<Any?>()
    val instrumentSlot3 = MutableLiveData<Any?>()
    val instrumentSlot4 = MutableLiveData<Any?>()
    val instrumentSlot5 = MutableLiveData<Any?>()
    val instrumentSlot6 = MutableLiveData<Any?>()
    val instrumentSlot7 = MutableLiveData<Any?>()
    val instrumentSlot8 = MutableLiveData<Any?>()
    val instrumentSlot9 = MutableLiveData<Any?>()
    val instrumentSlot10 = MutableLiveData<Any?>()
    val instrumentSlot11 = MutableLiveData<Any?>()
    val instrumentSlot12 = MutableLiveData<Any?>()
}

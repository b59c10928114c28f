/*
 * Groups the live values of one instrument for its pages. Most of them are display strings.
 * tradingStatus holds a Double, timeFrame an Int, and graphData a whole chart model.
 */
package com.dorbero.invest.ui.instrument.datas

import androidx.lifecycle.MutableLiveData
import com.dorbero.invest.ui.instrument.graph.GraphModel

/**
 * The instrument's streamed values shown on its pages. Each starts with no value set.
 */
class InstrumentData {
    val lastPrice = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val bid = MutableLiveData<String>()
    val offer = MutableLiveData<String>()
    val bidVolume = MutableLiveData<String>()
    val offerVolume = MutableLiveData<String>()
    val close = MutableLiveData<String>()
    val currentValue = MutableLiveData<String>()
    val tradingStatus = MutableLiveData<Double>()
    /**
     * Both elements are strings, and pairs are replaced as a whole.
     */
    val lowHigh = MutableLiveData<Pair<String, String>>()
    val timeFrame = MutableLiveData<Int>()
    val buyChangeText = MutableLiveData<String>()
    val sellChangeText = MutableLiveData<String>()
    val graphData = MutableLiveData<GraphModel>()
    val priceChange = MutableLiveData<Pair<String, String>>()
}

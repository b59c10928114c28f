/*
 * Serializable price candle: date, open, close, high, low and volume under one-letter keys, plus
 * an optional timeframe.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode to an empty date, zero values and a null timeframe.
 */
@Serializable
data class Candle(
        @SerialName("d")
        var date:String="",
        @SerialName("o")
        var openPrice:Double = 0.0,
        @SerialName("c")
        var closePrice:Double = 0.0,
        @SerialName("h")
        var highLevel:Double = 0.0,
        @SerialName("l")
        var lowLevel:Double = 0.0,
        @SerialName("v")
        var volume:Double = 0.0,
        @SerialName("tf")
        var timeframe:Int? = null
)

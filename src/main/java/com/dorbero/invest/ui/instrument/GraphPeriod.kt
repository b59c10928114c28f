package com.dorbero.invest.ui.instrument

/**
 * Chart period of the instrument card and its candle timeframe in minutes (sent in
 * StartGraph/StopGraph and kept as the "timeFrame" setting).
 */
enum class GraphPeriod(val timeframe: Int) {
    Day(5),
    Week(30),
    Month(120),
    Half(10080),
    Year(43200)
}

/*
 * Merges newly received candles into graphModel and then refreshes the chart's range and price
 * change. Candles inside the selected period, counted back from server time, are inserted in time
 * order, with each item's x set to its list index and its two date labels kept under that same
 * index. Afterwards the min and max of all points are found, a change in points and percent goes
 * to priceChange, and the model goes to graphData.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Candle
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.instrument.graph.GraphItem
import com.dorbero.invest.ui.instrument.graph.parseTimestamp
import com.github.mikephil.charting.data.Entry
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import unnamed.AndroidUtils
import unnamed.CharConstants

internal fun InstrumentViewModel.processGraphModel(newCandles: ArrayList<Candle>) {
    // Keep only candles not older than the selected period, counted back from the server time.
    newCandles.filter {
        // A candle whose date does not convert is dropped, and if server time is unknown the elvis
        // below drops every candle.
        val date = DateTimeComponents(it.date.parseTimestamp()).toLocalDateTime() ?: return@filter false
        val now = serverTimeService.lastDateTimeComponents.toLocalDateTime()
        now?.let {
            val nowTime = now.time
            // Day and Week count back in days and the rest in months: Half by 12 and Year by 60.
            val minusDuration = when (graphPeriod) {
                GraphPeriod.Day -> 1 to DateTimeUnit.DAY
                GraphPeriod.Week -> 7 to DateTimeUnit.DAY
                GraphPeriod.Month -> 1 to DateTimeUnit.MONTH
                GraphPeriod.Half -> 12 to DateTimeUnit.MONTH
                GraphPeriod.Year -> 60 to DateTimeUnit.MONTH
            }
            val targetTimePeriod = now.date.minus(minusDuration.first, minusDuration.second)
            val targetDateTime =
                LocalDateTime(targetTimePeriod, nowTime)
            return@let date >= targetDateTime
        } ?: false
    }.forEach { candle ->
        with(graphModel) {
            // Items are keyed by the raw date string, so a repeated date skips this block and
            // reuses its item.
            val item = itemsByDate.getOrPut(candle.date) {
                // Labels go under the old size, which is the index the item takes when appended; a
                // yyyy-MM-dd HH:mm:ss date becomes dd.MM.yyyy HH:mm here and dd.MM.yyyy HH:mm:ss
                // in fullDates.
                shortDates[items.size] = candle.date.replace("-", ".")
                    .split(" ").let {
                        val date = it[0].split(".")
                        "${date[2]}.${date[1]}.${date[0]}" + " " + it[1].substring(0, 5)
                    }
                fullDates[items.size] = candle.date.split(" ")
                    .let {
                        val date = it[0].split("-")
                        "${date[2]}.${date[1]}.${date[0]}" + " " + it[1]
                    }
                // The first item at or after this candle's time marks where it goes, which keeps
                // items in time order; -1 means it belongs at the end.
                val insertIndex = items.indexOfFirst { it.timestamp >= candle.date.parseTimestamp() }.takeIf {
                    it != -1
                }
                val actualIndex = insertIndex?.toFloat() ?: items.size.toFloat()
                GraphItem(x = actualIndex).also {
                    if (insertIndex != null) {
                        items.add(insertIndex, it)
                        // The later items and their date labels move one place on, and the new
                        // labels, stored at the end above, move to the new item's place.
                        for (i in items.size - 1 downTo insertIndex + 1) {
                            items[i].x = i.toFloat()
                            items[i].point = Entry(items[i].x, items[i].point.y)
                            // put returns the old value, so each step swaps indexes i and i-1;
                            // with three items and an insertion at 1, the labels stored at 3 move
                            // to 2 and then to 1.
                            shortDates[i] = shortDates.put(i - 1, shortDates.getValue(i))!!
                            fullDates[i] = fullDates.put(i - 1, fullDates.getValue(i))!!
                        }
                    } else {
                        items.add(it)
                    }
                }
            }
            // Both values are overwritten for every candle, so the last candle with a given date
            // sets the close price shown.
            item.timestamp = candle.date.parseTimestamp()
            item.point = Entry(item.x, candle.closePrice.applyScale(scale).toFloat())
        }
    }
    with(graphModel) {
        maxValue = Double.MIN_VALUE
        minValue = Double.MAX_VALUE
        if (items.size > 0) {
            items.forEach {
                it.point.apply {
                    if (y < minValue) minValue = y.toDouble()
                    if (y > maxValue) maxValue = y.toDouble()
                }
            }
            // Items are in time order, so these are the earliest and latest close prices.
            val openPrice = items.first().point.y
            val closePrice = items.last().point.y
            val isCurrency = getInstrumentType() == MarketInstrumentType.Currency
            // A null instrument does not count as pre-market, since null == false is false.
            val isPreMarketData = isCurrency && graphPeriod == GraphPeriod.Day &&
                getInstrument()?.isCurrencyMoex == false
            with(instrumentData) {
                if (isPreMarketData) {
                    // With no last price yet, nothing is posted to priceChange.
                    lastPrice.value?.let {
                        val price = CharConstants.parseNumber(it)
                        // The change is measured from prevPrice, taken as 0.0 when no instrument
                        // is loaded.
                        val prevPrice = getInstrument()?.prevPrice ?: 0.0
                        val pricePoints =
                            price - prevPrice
                        val pricePercents =
                            pricePoints / (prevPrice / 100)
                        val pair = AndroidUtils.formatNumber(
                            pricePoints,
                            getSecModel()?.sec?.scale ?: 2,
                            false
                        ) to AndroidUtils.formatNumber(
                            pricePercents,
                            2,
                            false
                        )
                        priceChange.postValue(pair)
                    }
                } else if (isCurrency) {
                    lastPrice.value?.let {
                        // For other currency periods, the last price is measured against the first
                        // candle's close.
                        val pricePoints = CharConstants.parseNumber(it) - openPrice
                        val pricePercents = pricePoints / (openPrice / 100)
                        val pair = AndroidUtils.formatNumber(
                            pricePoints,
                            getSecModel()?.sec?.scale ?: 2,
                            false
                        ) to AndroidUtils.formatNumber(
                            pricePercents,
                            2,
                            false
                        )
                        priceChange.postValue(pair)
                    }
                } else {
                    // For example, a first close of 200 and a last close of 210 give 10 points and
                    // 10 / 2 = 5 percent; points use the security's scale, or 2 decimals.
                    val pricePoints = closePrice - openPrice
                    val pricePercents = pricePoints / (openPrice / 100)
                    val pair = AndroidUtils.formatNumber(
                        pricePoints.toDouble(),
                        getSecModel()?.sec?.scale ?: 2,
                        false
                    ) to AndroidUtils.formatNumber(
                        pricePercents.toDouble(),
                        2,
                        false
                    )
                    priceChange.postValue(pair)
                }
            }
            // This is reached only when there is at least one item, so an empty model leaves
            // graphData and priceChange as they were.
            instrumentData.graphData.postValue(graphModel)
        }
    }
}

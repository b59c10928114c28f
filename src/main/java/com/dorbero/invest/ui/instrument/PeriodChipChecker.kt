/*
 * Checks the chart period button that matches a period given in minutes: 5, 30, 120, 10080 or
 * 43200.
 */
package com.dorbero.invest.ui.instrument

// Checks the period button that matches the chart period in minutes
internal class PeriodChipChecker(
    private val fragment: InstrumentDetailsFragment,
) : Function1<Int?, Unit> {
    /**
     * A null or unlisted value checks no button and leaves the current check state as it is.
     */
    override operator fun invoke(it: Int?) {
        when (it) {
            5 ->
                fragment.binding?.btnInstrumentChartPeriodFiveMinute?.isChecked = true
            30 ->
                fragment.binding?.btnInstrumentChartPeriodHalfHour?.isChecked = true
            120 ->
                fragment.binding?.btnInstrumentChartPeriodTwoHours?.isChecked = true
            10080 ->
                fragment.binding?.btnInstrumentChartPeriodFiveDay?.isChecked = true
            43200 ->
                fragment.binding?.btnInstrumentChartPeriodMonth?.isChecked = true
        }
    }
}

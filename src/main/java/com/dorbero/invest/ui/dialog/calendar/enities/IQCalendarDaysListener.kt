/*
 * Declares a single callback that reports a change in the selected days.
 */
package com.dorbero.invest.ui.dialog.calendar.enities

interface IQCalendarDaysListener {
    fun onDaysChanged()
}

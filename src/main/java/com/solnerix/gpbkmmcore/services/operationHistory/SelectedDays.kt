/*
 * Holds a one- or two-day calendar pick. selectDay cycles through three steps: the first tap sets
 * the start, the second sets the end and swaps the two so the start is earlier, and the third
 * starts over. selectedRange always orders the ends and treats a single pick as a one-day range.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import unnamed.DayRange

data class SelectedDays(
    var firstSelectedDay: Long? = null,
    var secondSelectedDay: Long? = null
) {

    val selectedRange: DayRange?
        get() = firstSelectedDay?.let { fD ->
            secondSelectedDay?.let { sD ->
                if (fD < sD) DayRange(fD, sD) else DayRange(sD, fD)
            } ?: run {
                DayRange(fD, fD)
            }
        }

    fun selectDay(day:Long) {
        if(firstSelectedDay==null) {
            firstSelectedDay = day
        } else if(secondSelectedDay==null) {
            firstSelectedDay?.let { fD ->
                secondSelectedDay = day
                if(day<fD) {
                    secondSelectedDay = firstSelectedDay
                    firstSelectedDay = day
                }
            }
        } else {
            firstSelectedDay = day
            secondSelectedDay = null
        }
    }

    fun setFirstDay(data: Long?) {
        firstSelectedDay = data
    }

}

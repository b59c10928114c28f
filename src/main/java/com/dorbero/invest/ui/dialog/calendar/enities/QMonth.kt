/*
 * Captures one month from a Calendar and expands it into QDay cells for a Monday-first grid. The
 * constructor moves the passed calendar to the 1st and copies its fields, so later changes to that
 * calendar leave the month unchanged. buildDays emits padding cells and then one cell per day, and
 * resolveState gives each cell a state from the selected range.
 */
package com.dorbero.invest.ui.dialog.calendar.enities

import com.solnerix.gpbkmmcore.services.operationHistory.SelectedDays
import com.dorbero.invest.ui.dialog.calendar.QCalendarUtils
import java.util.ArrayList
import java.util.Calendar
import unnamed.DayRange

class QMonth(calendar: Calendar, val selectedDays: SelectedDays) {
    val month: Int

    val year: Int

    val daysInMonth: Int

    val firstDayOfWeek: Int

    init {
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        month = calendar.get(Calendar.MONTH)
        year = calendar.get(Calendar.YEAR)
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun buildDays(): ArrayList<QDay> {
        val allDays = arrayListOf<QDay>()

        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so a month that starts on Wednesday (4)
        // needs 2 padding cells, and Sunday gives -1, which wraps to 6.
        var firstDayDeviation = firstDayOfWeek - 2
        if (firstDayDeviation < 0) firstDayDeviation += 7

        /* в Calendar нумерация дней недели начинается с воскресенья,
        * а у нас неделя начинается с понедельника, поэтому
        * добавляем пустые ячейки до первого дня месяца */
        val preMonthDays = arrayListOf<QDay>()
        for (i in 0 until firstDayDeviation) {
            preMonthDays.add(
                QDay(toDateLong(0)).apply {
                    selectedDays.selectedRange?.let {
                        state = resolveState(this, it)
                    }
                    cellId = QCalendarUtils.dayCellIds[i]
                }
            )
        }
        allDays.addAll(preMonthDays)

        for (i in 1..daysInMonth) {
            allDays.add(
                QDay(toDateLong(i)).apply {
                    // allDays.size is read before this day is added, so cell indexes continue
                    // after the padding; at most 6 + 31 = 37 of the 42 ids are used.
                    cellId = QCalendarUtils.dayCellIds[allDays.size]
                    selectedDays.selectedRange?.let {
                        state = resolveState(this, it)
                    }
                }
            )
        }

        return allDays
    }

    /**
     * month is zero-based, so adding 100 to the padded yyyyMMdd corrects it: month 8, day 5 of
     * 2024 gives 20240805 + 100 = 20240905.
     */
    fun toDateLong(day: Int) =
        (year.toString() +
                     month.toString().let {
                         if (it.length == 1) "0$it"
                         else it
                     } +
                        day.toString().let {
                            if (it.length == 1) "0$it"
                            else it
                        }).toLong() + 100

    // функция для определения состояния ячейки
    fun resolveState(day: QDay, range: DayRange): QCalendarDayState {
        // Both range bounds are inclusive, and a first selected day without a second one becomes
        // Single.
        return if (day.dateLong in (range.start..range.end)) {
            when (day.dateLong) {
                selectedDays.firstSelectedDay -> {
                    if (selectedDays.secondSelectedDay == null)
                        QCalendarDayState.Single
                    else
                        QCalendarDayState.Start
                }
                selectedDays.secondSelectedDay -> {
                    QCalendarDayState.End
                }
                else -> {
                    QCalendarDayState.InRange
                }
            }
        } else {
            QCalendarDayState.OutOfRange
        }
    }

}

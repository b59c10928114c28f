/*
 * Supplies the calendar dialog's shared label and cell-id lists plus date helpers. createMonths
 * builds QMonth entries from one shared Calendar, starting at the current month and stepping back,
 * and each QMonth moves that calendar to the 1st before the next step. toDate and toMillis turn a
 * yyyyMMdd number into local midnight of that day. QMonth reads dayCellIds by grid position.
 */
package com.dorbero.invest.ui.dialog.calendar

import com.solnerix.gpbkmmcore.services.operationHistory.SelectedDays
import com.dorbero.invest.ui.dialog.calendar.enities.QMonth
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

object QCalendarUtils {

    val dayNames = listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс")
    /**
     * The same labels rotated so the week starts on Sunday; each label's position has to match the
     * column it heads.
     */
    val sundayFirstDayNames = listOf("Вс", "Пн", "Вт", "Ср", "Чт", "Пт", "Сб")

    // строковые ресурсы названий месяцев, начиная с января
    val monthNameIds = listOf(
        2131952267,
        2131952264,
        2131952270,
        2131952254,
        2131952271,
        2131952269,
        2131952268,
        2131952255,
        2131952280,
        2131952276,
        2131952275,
        2131952263
    )

    // id ячеек дней: 6 недель по 7 дней
    val dayCellIds = listOf(
        2131362006, 2131362007, 2131362018, 2131362029, 2131362040, 2131362043, 2131362044,
        2131362045, 2131362046, 2131362047, 2131362008, 2131362009, 2131362010, 2131362011,
        2131362012, 2131362013, 2131362014, 2131362015, 2131362016, 2131362017, 2131362019,
        2131362020, 2131362021, 2131362022, 2131362023, 2131362024, 2131362025, 2131362026,
        2131362027, 2131362028, 2131362030, 2131362031, 2131362032, 2131362033, 2131362034,
        2131362035, 2131362036, 2131362037, 2131362038, 2131362039, 2131362041, 2131362042
    )

    @JvmStatic
    fun createMonths(days: SelectedDays): ArrayList<QMonth> {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        val months = arrayListOf<QMonth>()

        months.add(
            QMonth(
                calendar,
                days
            )
        )

        // 20 × 12 steps add 240 earlier months after the current one, 241 entries in all, newest
        // first; the previous QMonth has already set the day to 1, so stepping back a month never
        // clamps the day.
        for (i in 0 until 20) {
            for (j in 0 until 12) {
                calendar.add(Calendar.MONTH, -1)

                months.add(
                    QMonth(
                        calendar,
                        days
                    )
                )
            }
        }
        return months
    }

    fun toDate(date: Long): Date {
        // Splits yyyyMMdd by integer division, so 20240305 gives year 2024, month 3 and day 5;
        // month is reduced by one below because Calendar months start at 0.
        val year = (date / 10000).toInt()
        val month = ((date / 100) % 100).toInt()
        val day = (date % 100).toInt()
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    fun toMillis(date: Long): Long {
        val year = (date / 10000).toInt()
        val month = ((date / 100) % 100).toInt()
        val day = (date % 100).toInt()
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

}

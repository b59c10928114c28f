package com.dorbero.invest.di.services.stringanddateutilsimpl

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.utils.IDateUtils
import com.dorbero.invest.ui.dialog.calendar.QCalendarUtils
import unnamed.formatQuikDate
import unnamed.parseToCalendar

import java.sql.Time
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Date utilities
 */
class DateUtils : IDateUtils {
    override val QFMT_DAY: String
        get() = "EEEE"

    override val QFMT_HOUR_MINUTE: String
        get() = "HH:mm"

    override val QFMT_HOUR_MINUTE_SECOND: String
        get() = "HH:mm:ss"

    override val QFMT_DAY_MONTH_YEAR: String
        get() = "dd.MM.yyyy"

    override val QFMT_YEAR_MONTH_DAY_WITH_DASH: String
        get() = "yyyy-MM-dd"

    override val QFMT_MONTH_YEAR: String
        get() = "LLLL yyyy"

    /**
     * Parse received date string and return it.
     * @param string Date as a string
     * @return Parsed date in format dd.MM.yyyy HH:mm:ss
     */
    override fun getDateTimeFormatted(string: String): String {
        val dateObj = string.parseToCalendar()?.time
        val df: DateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        // An unparseable string gives a null date, so the result is an empty string rather than an
        // exception.
        return if (dateObj != null) df.format(dateObj) else ""
    }

    /**
     * Parse received date string, and return it.
     * @param string Date as a string
     * @return Parsed date in format HH:mm:ss
     */
    override fun getTimeFormatted(string: String): String {
        val dateObj = string.parseToCalendar()?.time
        val df: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return if (dateObj != null) df.format(dateObj) else ""
    }

    /**
     * Parse and cut off a received date string, then return it.
     * @param string Date as a string
     * @return Parsed date in format HH:mm
     */
    override fun getTimeWithoutSecondsFormatted(string: String): String {
        val dateObj = string.parseToCalendar()?.time
        val df: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return if (dateObj != null) df.format(dateObj) else ""
    }

    /**
     * Formats a strange data number to string
     *
     * @param rawDate Date as a number
     * @return Date as a string (according to a default Locale)
     */
    override fun quikDateString(rawDate: Int): String {
        // rawDate packs the date as yyyyMMdd digits: the year is rawDate / 10000, the month the
        // middle two digits, the day the last two.
        val year = rawDate / 10000
        val month = rawDate / 100 % 100
        val day = rawDate % 100
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence month - 1. The default Calendar is lenient, so an
        // out-of-range day or month rolls over instead of failing.
        calendar.set(year, month - 1, day)
        // This uses the default locale's medium date style, so the output's shape changes with the
        // device locale.
        return DateFormat.getDateInstance().format(calendar.time)
    }

    /**
     * Formats a strange time number to string
     *
     * @param rawTime Time as a number
     * @return Time in format HH:mm:ss as a string
     */
    override fun quikTimeString(rawTime: Int): String {
        // rawTime packs HHmmss digits, e.g. 93015 gives 9, 30 and 15.
        val hours = rawTime / 10000
        val minutes = rawTime / 100 % 100
        val seconds = rawTime % 100
        // Time.toString always prints hh:mm:ss with two digits per field, so 9, 30 and 15 give
        // 09:30:15.
        val time = Time(hours, minutes, seconds)
        return time.toString()
    }

    override fun simpleDateString(rawDate: Int): String {
        val year = rawDate / 10000
        val month = rawDate / 100 % 100
        val day = rawDate % 100
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        // The fixed dd.MM.yyyy pattern keeps the same field order in every locale, unlike
        // quikDateString.
        val df: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return df.format(calendar.time)
    }

    /**
     * Formats a strange data number to string
     *
     * @param quikDate Date as a number
     * @param pattern  string date pattern
     * @return Date as a string (according to a default Locale)
     */
    override fun quikDateString(quikDate: Int, pattern: String): String {
        return quikDate.formatQuikDate(pattern)
    }

    override fun daysBetween(startDateTimeComponents: DateTimeComponents, endDateTimeComponents: DateTimeComponents): Int {
        val startMillis = QCalendarUtils.toMillis(startDateTimeComponents.dateOnly)
        val endMillis = QCalendarUtils.toMillis(endDateTimeComponents.dateOnly)
        // abs makes the result independent of argument order. toDays truncates, so 36 hours counts
        // as 1 day.
        return TimeUnit.MILLISECONDS.toDays(abs(endMillis - startMillis)).toInt()
    }
}

/*
 * Represents one calendar cell keyed by a yyyyMMdd number, with a mutable state and cell id that
 * QMonth sets after construction.
 */
package com.dorbero.invest.ui.dialog.calendar.enities

import java.util.Calendar

class QDay(val dateLong: Long) {
    val dayText: String
    var state: QCalendarDayState = QCalendarDayState.OutOfRange
    var cellId: Int = 0

    init {
        // The digits from index 6 are the day, so 20240305 gives "5" and day 00, used for padding,
        // gives empty text.
        dayText = with(dateLong.toString().substring(6).toInt()) {
            if (this != 0)
                this.toString()
            else
                ""
        }
    }

    fun isAvailable(): Boolean {
        // Builds today's yyyyMMdd, so 5 March 2024 becomes 20240305 and a plain number comparison
        // shows whether the day lies in the future.
        val currentDate = Calendar.getInstance().time

        val year = (currentDate.year + 1900).toString()
        val month =
            (currentDate.month + 1).toString().let {
                if (it.length == 1) "0$it"
                else it
            }

        val currentDateLong = "$year$month".let {
            val  day = currentDate.date.toString().let {
                if (it.length == 1) "0$it"
                else it
            }
            "$it$day"
        }.toLong()

        return dateLong <= currentDateLong && dayText.isNotEmpty()

    }

    /**
     * Equality and hash include the mutable state and cellId, so changing either one alters both.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is QDay) return false

        if (dateLong != other.dateLong) return false
        if (state != other.state) return false
        if (cellId != other.cellId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dateLong.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + cellId.hashCode()
        return result
    }

    override fun toString(): String = "QDay(dateLong=$dateLong, state=$state, cellID=$cellId)"

}

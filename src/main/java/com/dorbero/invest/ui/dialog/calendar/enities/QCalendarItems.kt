/*
 * Tags each calendar list entry with a view type: Days reports the companion's viewType (1), and
 * Title, Month and Year report 0. The private constructor limits subtypes to the nested classes.
 */
package com.dorbero.invest.ui.dialog.calendar.enities

abstract class QCalendarItems private constructor() {

    abstract fun getType() : Int

    data class Title(val title: String) : QCalendarItems() {
        override fun getType() = 0
    }

    data class Month protected constructor(val title: String?, val days: List<QDay>?) : QCalendarItems() {
        override fun getType() = 0
    }

    data class Days(val days: List<QDay>) : QCalendarItems() {
        val itemType = Companion.viewType

        override fun getType() = itemType
    }

    data class Year protected constructor(val title: String?) : QCalendarItems() {
        override fun getType() = 0
    }

    companion object {
        const val viewType = 1
    }

}

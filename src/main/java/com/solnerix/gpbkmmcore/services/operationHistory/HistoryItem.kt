/*
 * Models the rows of an operation history list as a sealed hierarchy. Every row carries shared
 * display strings, a view type code from the companion constants, a unique key and a sort key, and
 * the subclasses add their own instrument and amount fields. compareOther lets a caller check
 * mutable display fields that data-class equality skips: the base version returns true, while
 * Single and InstructionsItem compare their own fields. ChildrenGroup bundles Child rows and
 * derives its key from them, and timeAsString formats the sort key's time for display.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.gpbkmmcore.services.account.CurrencyType

sealed class HistoryItem {
    var leftTitle = ""
    var leftSubTitle = ""
    var rightTitle = ""
    var rightSubTitle = ""
    var isKsu = false
    abstract var viewType: Int
    /**
     * Defaults to NO_PARENT_KEY; subclasses can override it.
     */
    open var parentKey = NO_PARENT_KEY
    var repoSrok: Long = -1
    var isin = ""
    abstract val uniqueKey: Long
    open var b64Image = ""
    /**
     * Rows that don't override this get time 0, which timeAsString pads to "000000" and renders as
     * "00:00:00".
     */
    open val sortKey: DateTimeInfo = DateTimeInfo(0, 0, 0.0)
    open var direction: Direction = Direction.Undefined

    /**
     * Any two rows match here; only Single and InstructionsItem narrow this.
     */
    open fun compareOther(other: HistoryItem): Boolean {
        return true
    }

    /**
     * Fixed unique key 0 and view type EMPTY_VT (-1).
     */
    data object Empty : HistoryItem() {
        override var uniqueKey: Long = 0
        override var viewType: Int = EMPTY_VT
    }

    data class Date(var value: Int = 0) : HistoryItem() {
        override var viewType = DATE_VT
        /**
         * Declared in the body, so it is not part of the data-class equals: two Date rows with the
         * same value are equal even if their titles differ.
         */
        var title: String = ""
        override var uniqueKey: Long = 0
    }

    data class Parent(
        override val sortKey: DateTimeInfo,
        override var b64Image: String,
        val ccode: String,
        val scode: String,
        val ucode: String,
        val qty: Double,
        val bondsCommonSum: Double,
        val sum: Double,
        val currency: CurrencyType,
        val currencyForFilter: CurrencyType? = null,
        val name: String
    ) : HistoryItem() {
        override var viewType = TOP_ROUNDED_VT
        override var uniqueKey: Long = 0
        /**
         * A body property, so it is left out of equals, hashCode and copy.
         */
        var ksuPrice: Double = 0.0
    }

    data class Single(
        override val sortKey: DateTimeInfo,
        override var b64Image: String,
        val ccode: String,
        val scode: String,
        val ucode: String,
        val qty: Double,
        val price: Double,
        val sum: Double,
        val currency: CurrencyType,
        val currencyForFilter: CurrencyType? = null,
        val name: String = ""
    ) : HistoryItem() {
        override var viewType: Int = SINGLE_VT
        override var uniqueKey: Long = 0
        /**
         * Data-class equals ignores these body fields. compareOther checks cur, commission and
         * returnSum but not returnDate.
         */
        var commission = 0.0
        var returnSum = 0.0
        var returnDate = -1L
        var cur = ""

        override fun compareOther(other: HistoryItem): Boolean {
            // A row of any other subclass never matches.
            if (other !is Single) return false
            return cur == other.cur &&
                    commission == other.commission &&
                    returnSum == other.returnSum &&
                    repoSrok == other.repoSrok &&
                    leftSubTitle == other.leftSubTitle
        }
    }

    data class Child(
        override val sortKey: DateTimeInfo,
        override var b64Image: String,
        val ccode: String,
        val scode: String,
        val ucode: String,
        val qty: Double,
        val price: Double,
        val sum: Double,
        val currency: CurrencyType,
        val name: String,
    ) : HistoryItem() {
        override var viewType: Int = NO_ROUNDED_VT
        override var uniqueKey: Long = 0
    }

    data class ChildrenGroup(var children: MutableList<Child> = mutableListOf()) : HistoryItem() {
        override var viewType: Int = CHILDREN_GROUP_VT
        override var uniqueKey: Long = 0

        // Group key plus the average hash of its children (integer division).
        fun setUniqueGroupKey(groupKey: Long) {
            // Requires a non-empty children list, because integer division by a size of zero
            // throws. For example, child hashes 10 and 21 sum to 31, and 31 / 2 = 15, so the key
            // is groupKey + 15.
            uniqueKey = groupKey + (children.sumOf { it.hashCode() } / children.size)
        }
    }

    data class SwitchExpand(var title: String) : HistoryItem() {
        override var viewType: Int = SWITCH_EXPAND_VT
        override var uniqueKey: Long = 0
    }

    data class SwitchCollapse(var title: String) : HistoryItem() {
        override var viewType: Int = SWITCH_COLLAPSE_VT
        override var uniqueKey: Long = 0
    }

    data class InstructionsItem(
        override val sortKey: DateTimeInfo,
        override var b64Image: String,
        val ccode: String,
        val scode: String,
        val ucode: String,
        val sum: Double,
        val currency: CurrencyType,
        val comment: String,
        val type: Int
    ) :
        HistoryItem() {
        override var viewType = WITHDRAWAL_VT
        override var uniqueKey: Long = 0
        /**
         * Outside the data-class equals, so compareOther compares it together with the inherited
         * leftTitle and leftSubTitle.
         */
        var isCaD = false
        override fun compareOther(other: HistoryItem): Boolean {
            if (other !is InstructionsItem) return false
            return isCaD == other.isCaD &&
                    leftTitle == other.leftTitle &&
                    leftSubTitle == other.leftSubTitle
        }
    }

    companion object {
        const val DATE_VT = 0
        const val SINGLE_VT = 1
        const val TOP_ROUNDED_VT = 2
        const val NO_ROUNDED_VT = 3
        const val WITHDRAWAL_VT = 4
        const val SWITCH_EXPAND_VT = 5
        const val SWITCH_COLLAPSE_VT = 6
        const val CHILDREN_GROUP_VT = 7
        const val SWITCH_STATE_UP = 10001
        const val SWITCH_STATE_DOWN = 10000
        const val NO_PARENT_KEY = "NO_PARENT"
        const val EMPTY_VT = -1

        // Left-pads the time string with zeros to at least six digits.
        fun String.formatTime(): String {
            var updatedTime = this
            // For example, "930" becomes "000930"; strings of six or more characters come back
            // unchanged.
            while (updatedTime.length < 6) {
                updatedTime = "0$updatedTime"
            }
            return updatedTime
        }
    }

    // Renders the HHMMSS time of the sort key as HH:MM:SS.
    val timeAsString: String get() = this.sortKey.time.let { time ->
        val formattedTime = time.toString().formatTime().takeIf { it.length >= 6 } ?: return time.toString()
        // After padding, the string has at least six characters, and only the first six are used.
        // For example, time 93015 pads to "093015" and renders as "09:30:15".
        val hh = formattedTime.substring(0,2)
        val mm = formattedTime.substring(2,4)
        val ss = formattedTime.substring(4,6)
        "$hh:$mm:$ss"
    }

}

/*
 * Section title row holding a title, a dialog title and whether its info button shows. All three
 * values drive equals, hashCode and toString, with the Boolean adding 1 or 0 to the hash.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

class TitleItem(
    val title: String,
    val dialogTitle: String,
    val isInfoButtonVisible: Boolean,
) : InstrumentItemModel() {
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + dialogTitle.hashCode()
        result = 31 * result + (if (isInfoButtonVisible) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleItem) return false
        if (title != other.title) return false
        if (dialogTitle != other.dialogTitle) return false
        if (isInfoButtonVisible != other.isInfoButtonVisible) return false
        return true
    }

    override fun toString(): String {
        return "TitleItem(title=$title, dialogTitle=$dialogTitle, isInfoButtonVisible=$isInfoButtonVisible)"
    }
}

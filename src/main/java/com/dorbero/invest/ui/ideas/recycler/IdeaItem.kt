/*
 * Holds one idea with its display fields and instrument lists. Identity rests on itemId, ccode and
 * scode alone, while the remaining fields are mutable and can change without affecting equality or
 * hashing.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.graphics.Bitmap
import com.dorbero.invest.ui.ideas.details.IdeaDetailInstrumentItem

class IdeaItem(
    val itemId: String,
    val ccode: String,
    val scode: String
) {
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var label: String = ""
    var timestamp: Long = 0
    var summary: String = ""
    var icon: Bitmap? = null
    var instruments: List<IdeaInstrumentItem> = emptyList()
    var relatedItems: List<IdeaDetailInstrumentItem> = emptyList()
    var extra: String = ""
    var selected: Boolean = false

    /**
     * Mixes only the three keys, as (itemId*31 + ccode)*31 + scode over their hashes, matching the
     * fields equals compares.
     */
    override fun hashCode(): Int = (itemId.hashCode() * 31 + ccode.hashCode()) * 31 + scode.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdeaItem) return false
        if (itemId != other.itemId) return false
        if (ccode != other.ccode) return false
        if (scode != other.scode) return false
        return true
    }

    override fun toString(): String = "IdeaItem(id=$itemId, ccode=$ccode, scode=$scode)"
}

/*
 * Holds one instrument row for an idea's detail view together with its display texts and state.
 * Equality and toString use only ccode and scode, so items with the same codes match in sets and
 * maps whatever their other fields.
 */
package com.dorbero.invest.ui.ideas.details

import android.graphics.Bitmap

class IdeaDetailInstrumentItem(val ccode: String, val scode: String) {
    var bitmap: Bitmap? = null
    var sortOrder = 0
    var enabled = true

    var secName = ""
    var title = ""
    var date = ""
    var companyName = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdeaDetailInstrumentItem) return false
        if (ccode != other.ccode) return false
        if (scode != other.scode) return false
        return true
    }

    /**
     * Combines both codes with multiplier 31, matching equals so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = ccode.hashCode()
        result = 31 * result + scode.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdeaDetailInstrumentItem(ccode=$ccode, scode=$scode)"
    }

}

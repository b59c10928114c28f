/*
 * Holds the display fields of one idea.
 */
package com.dorbero.invest.ui.ideas

import com.dorbero.invest.R

class IdeaItem(
    val id: String,
    val date: String,
    val name: String,
    val title: String,
    val short: String,
    marketTypeCode: Int?,
    val fulldeschtml: String
) {

    /**
     * Code 1 maps to the share label and 2 to the currency label; any other code or null gives no
     * label.
     */
    val marketType: Int? = when (marketTypeCode) {
        1 -> R.string.ideas_share
        2 -> R.string.ideas_currency
        else -> null
    }
}

/*
 * Title bar contract: status defaults to false and nameAlpha to 0f, so callers may pass only text.
 */
package com.dorbero.invest.ui

interface OnTitleNameInteractionListener {
    fun showTitle(
        title: String,
        status: Boolean = false,
        nameAlpha: Float = 0f,
    )

    fun showTitleAndSubtitle(
        title: String,
        subtitle: String,
        status: Boolean = false,
        nameAlpha: Float = 0f,
    )

    fun clearTitle()
}

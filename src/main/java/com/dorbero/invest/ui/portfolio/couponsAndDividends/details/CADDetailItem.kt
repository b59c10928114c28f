/*
 * Carries an optional logo and four display strings for one payment details screen.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends.details

import android.graphics.Bitmap

data class CADDetailItem(
    val image: Bitmap?,
    val title: String,
    val volume: String,
    val account: String,
    val description: String,
)

package com.dorbero.invest.ui.header

import android.graphics.drawable.Drawable

/**
 * Supplies nullable down and up arrow drawables for the portfolio header.
 */
interface IHeaderDrawableGetter {
    val iconArrowDownPortfolio: Drawable?
    val iconArrowUpPortfolio: Drawable?
}

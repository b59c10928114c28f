/*
 * Declares nullable arrow drawables; it extends IHeaderDrawableGetter and overrides its two
 * portfolio arrow icons.
 */
package com.dorbero.invest.di.services.drawablegetter

import android.graphics.drawable.Drawable
import com.dorbero.invest.ui.header.IHeaderDrawableGetter

interface IMainDrawableGetter: IHeaderDrawableGetter {
    val iconArrowUp: Drawable?
    val iconArrowDown: Drawable?
    override val iconArrowUpPortfolio: Drawable?
    override val iconArrowDownPortfolio: Drawable?
}

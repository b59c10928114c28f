/*
 * Loads each arrow icon once through ContextCompat.getDrawable and caches it with lazy, so every
 * read returns the same Drawable instance.
 */
package com.dorbero.invest.di.services.drawablegetter

import android.content.Context
import androidx.core.content.ContextCompat
import com.dorbero.invest.R

/**
 * The cached Drawable is shared by all readers, so a tint or bounds change made by one caller
 * affects the others.
 */
class MainDrawableGetterImpl(context: Context) : IMainDrawableGetter {

    override val iconArrowUp by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_up)
    }

    override val iconArrowDown by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_dawn)
    }

    override val iconArrowUpPortfolio by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_portfolio)
    }

    override val iconArrowDownPortfolio by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_arrow_dawn_portfolio)
    }
}

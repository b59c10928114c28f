/*
 * Resolves each color through Context.getColor on its first read, and lazy caches the Int so later
 * reads skip the resource lookup.
 */
package com.dorbero.invest.di.services.colorgetter

import android.content.Context
import com.dorbero.invest.R

/**
 * Each lazy initializer captures the context and keeps it referenced until that property has been
 * read. Default lazy is synchronized, so concurrent first reads compute the value once.
 */
class MainColorGetterImpl(context: Context) : IMainColorGetter {

    override val currencyChangedRed by lazy {
        context.getColor(R.color.red)
    }

    override val currencyChangeGreen by lazy {
        context.getColor(R.color.green)
    }

    override val greyBaliHai by lazy {
        context.getColor(R.color.grey_bali_hai)
    }

    override val greenCurrencyPortfolioHeader by lazy {
        context.getColor(R.color.green_currency_pesta_header)
    }

    override val redCurrencyPortfolioHeader by lazy {
        context.getColor(R.color.red_currency_header)
    }

    override val greyCurrencyPortfolioHeader by lazy {
        context.getColor(R.color.grey_currency_header)
    }

}

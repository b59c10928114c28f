/*
 * Declares integer color values for the main screens; it extends IHeaderColorGetter and redeclares
 * its three portfolio header colors as overrides.
 */
package com.dorbero.invest.di.services.colorgetter

import com.dorbero.invest.ui.header.IHeaderColorGetter

interface IMainColorGetter: IHeaderColorGetter {
    val currencyChangedRed: Int
    val currencyChangeGreen: Int
    val greyBaliHai: Int
    override val greenCurrencyPortfolioHeader: Int
    override val redCurrencyPortfolioHeader: Int
    override val greyCurrencyPortfolioHeader: Int
}

/*
 * Holds the success-screen item, whose itemID defaults to its title, so equal titles match when
 * diffing.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem.ViewTypes

data class OfferingBuyBackSuccessItem(
    val title: String = "Заявка на продажу\nотправлена",
    override val itemID: String = title
) : OfferingBuyBackItem(ViewTypes.SUCCESS)

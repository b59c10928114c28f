/*
 * Holds the confirmation-text item, whose AccountName uses its title as itemID unless one is
 * given.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem.ViewTypes

sealed class OfferingBuyBackConfirmItem : OfferingBuyBackItem(ViewTypes.CONFIRM_TEXT) {

    data class AccountName(
        val title: String,
        override val itemID: String = title
    ) : OfferingBuyBackConfirmItem()
}

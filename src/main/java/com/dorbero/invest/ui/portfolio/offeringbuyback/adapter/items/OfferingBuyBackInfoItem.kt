package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items

import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem.ViewTypes

/**
 * [OfferingBuyBackItem] для UI с дополнительной информацией
 */
sealed class OfferingBuyBackInfoItem : OfferingBuyBackItem(ViewTypes.INFO) {

    /**
     * [OfferingBuyBackItem] для ViewHolder`а, содержащего заголовок оферты и кнопку для открытия
     * подробной информации
     *
     * @property title заголовок
     * @property infoButton <info, url>
     */
    data class Header(
        val title: String = "Условия оферты",
        val description: String,
        val infoButton: Pair<Boolean, String>,
        override val itemID: String = title
    ) : OfferingBuyBackInfoItem()
}

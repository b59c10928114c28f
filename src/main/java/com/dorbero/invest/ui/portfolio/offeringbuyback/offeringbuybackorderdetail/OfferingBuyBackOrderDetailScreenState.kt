/*
 * Three fixed states for a buy-back order detail screen; Default keeps input enabled with the
 * button hidden and empty texts, while the other two lock input and show the button.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail

sealed class OfferingBuyBackOrderDetailScreenState(
    val isInputEnabled: Boolean,
    val isButtonVisible: Boolean,
    val title: String,
    val buttonText: String
) {
    data object Default : OfferingBuyBackOrderDetailScreenState(true, false, "", "")
    data object ConfirmCancel : OfferingBuyBackOrderDetailScreenState(false, true, "Подтвердите снятие", "Подтвердить")
    data object Cancelled : OfferingBuyBackOrderDetailScreenState(false, true, "Заявка снята", "Готово")
}

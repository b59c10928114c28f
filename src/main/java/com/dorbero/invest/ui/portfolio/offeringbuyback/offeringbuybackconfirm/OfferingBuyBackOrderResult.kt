/*
 * Outcome of a buy-back order: Error or Success, each carrying the server text.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm

sealed class OfferingBuyBackOrderResult {
    data class Error(val error: String) : OfferingBuyBackOrderResult()
    data class Success(val text: String) : OfferingBuyBackOrderResult()
}

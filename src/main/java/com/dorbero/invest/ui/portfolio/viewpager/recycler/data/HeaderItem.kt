/*
 * Holds one portfolio's header values (total sum, currency symbol, Currency, marginal status,
 * profit and loss texts and ucode) as one case of the sealed InstrumentItemModel. equals, hashCode
 * and toString are written by hand and cover every constructor property in declaration order. sum,
 * profitLoss and profitLossPercent are var and take part in equals and hashCode, so reassigning
 * any of them changes the item's hash and what it equals.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter

data class HeaderItem(
  val stringGetter: CurrencyStringGetter,
  var sum: String,
  val symbol: String,
  val currency: Currency,
  val marginalStatus: MarginalStatus,
  var profitLoss: String,
  var profitLossPercent: String,
  val ucode: String,
) : InstrumentItemModel() {
  /**
   * Mixes the eight property hashes as 31 * result + next, starting from stringGetter, so the same
   * values in the same order always give the same hash.
   */
  override fun hashCode(): Int {
    var result = stringGetter.hashCode()
    result = 31 * result + sum.hashCode()
    result = 31 * result + symbol.hashCode()
    result = 31 * result + currency.hashCode()
    result = 31 * result + marginalStatus.hashCode()
    result = 31 * result + profitLoss.hashCode()
    result = 31 * result + profitLossPercent.hashCode()
    result = 31 * result + ucode.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HeaderItem) return false
    if (stringGetter != other.stringGetter) return false
    if (sum != other.sum) return false
    if (symbol != other.symbol) return false
    if (currency != other.currency) return false
    if (marginalStatus != other.marginalStatus) return false
    if (profitLoss != other.profitLoss) return false
    if (profitLossPercent != other.profitLossPercent) return false
    if (ucode != other.ucode) return false

    return true
  }

  override fun toString(): String {
    return "HeaderItem(stringGetter=$stringGetter, sum=$sum, symbol=$symbol, currency=$currency, marginalStatus=$marginalStatus, profitLoss=$profitLoss, profitLossPercent=$profitLossPercent, ucode=$ucode)"
  }
}

/*
 * Row holding a single marginal status string. equals, hashCode and toString depend on that value
 * alone, so two rows with the same string are equal.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

class PortfolioMarginalStatusItem(
  val value: String,
) : InstrumentItemModel() {
  override fun toString(): String {
    return "PortfolioMarginalStatusItem(value=$value)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PortfolioMarginalStatusItem) return false

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    return value.hashCode()
  }
}

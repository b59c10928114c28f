/*
 * Banner row carrying text. Equality and hash depend on text alone, so setting isDismissed leaves
 * two banners with the same text equal.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

class PortfolioInfoBannerItem(
  val text: String,
) : InstrumentItemModel() {
  var isDismissed: Boolean = false

  override fun toString(): String {
    return "PortfolioInfoBannerItem(text=$text)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PortfolioInfoBannerItem) return false

    if (text != other.text) return false

    return true
  }

  override fun hashCode(): Int {
    return text.hashCode()
  }
}

/*
 * Row carrying a list of InvestIdeasAnswer items with a visibility flag. Unlike the other rows,
 * its mutable flag takes part in equals and hashCode, so toggleVisibility changes both. ideas are
 * compared element by element through List equality.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

class PortfolioShowcaseItem(
  val ideas: List<InvestIdeasAnswer>,
  var isVisible: Boolean,
) : InstrumentItemModel() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PortfolioShowcaseItem) return false

    if (isVisible != other.isVisible) return false
    if (ideas != other.ideas) return false

    return true
  }

  fun toggleVisibility() {
    isVisible = !isVisible
  }

  override fun hashCode(): Int {
    var result = if (isVisible) 1 else 0
    result = 31 * result + ideas.hashCode()
    return result
  }

  override fun toString(): String {
    return "PortfolioShowcaseItem(isVisible=$isVisible, ideas=$ideas)"
  }
}

/*
 * Row for an empty portfolio, holding a message, a button label and an image resource id. Equality
 * and hashing use those three values. selectedPosition starts at -1 and is ignored by equals,
 * hashCode and toString.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

class PortfolioEmptyStateItem(
  val name: String,
  val btnName: String,
  val imageId: Int,
) : InstrumentItemModel() {
  var selectedPosition: Int = -1

  override fun toString(): String {
    return "PortfolioEmptyStateItem(name=$name, btnName=$btnName, imageId=$imageId)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PortfolioEmptyStateItem) return false

    if (name != other.name) return false
    if (btnName != other.btnName) return false
    if (imageId != other.imageId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + btnName.hashCode()
    result = 31 * result + imageId.hashCode()
    return result
  }
}

/*
 * Placeholder row whose identity is only its name. With the default empty name, every such stub
 * equals every other.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

class MoneyStubInstrumentItem(
  val name: String = ""
) : InstrumentItemModel() {
  override fun toString(): String {
    return "MoneyStubInstrumentItem(name=$name)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MoneyStubInstrumentItem) return false

    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    return name.hashCode()
  }
}

/*
 * A position is either present (Set carries it) or absent (Unset).
 */
package com.dorbero.invest.ui.neworder.money

sealed class MoneyPositionResult {
  class Set(val data: NewOrderMoneyPosition) : MoneyPositionResult()
  object Unset : MoneyPositionResult()
}

/*
 * Supplies the money-position list with its row layout and InstrumentMoneyLimitsHolder rows, and
 * tells the base adapter's diffing how to match and compare items.
 */
package com.dorbero.invest.ui.instrument

import android.view.View
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

/**
 * Adapter for [MoneyPosition].
 */
class InstrumentMoneyLimitsAdapter : BaseAdapter<MoneyPosition>() {
  override fun getLayoutRes(viewType: Int): Int = R.layout.item_moex_money_limit

  override fun createViewHolder(view: View, viewType: Int): BaseHolder<MoneyPosition> =
      InstrumentMoneyLimitsHolder(view)

  /**
   * Items match when their balance strings are equal, so two positions with the same balance count
   * as one item; valut, firmid and ucode then decide whether that row is redrawn.
   */
  override fun areItemsTheSame(oldItem: MoneyPosition, newItem: MoneyPosition): Boolean =
      oldItem.balance == newItem.balance

  override fun areContentsTheSame(oldItem: MoneyPosition, newItem: MoneyPosition): Boolean =
      oldItem.valut == newItem.valut &&
          oldItem.firmid == newItem.firmid &&
          oldItem.ucode == newItem.ucode
}

/*
 * Lists NegTradeSumPosition rows using the same row layout as the money-limits list. It creates
 * InstrumentNegTradeHolder rows that each receive the adapter's placeholder string, and it defines
 * how the diff matches and compares items.
 */
package com.dorbero.invest.ui.instrument

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

/**
 * Adapter for [NegTradeSumPosition].
 */
class InstrumentNegTradeAdapter : BaseAdapter<NegTradeSumPosition>() {

  /**
   * A single empty string shared by every holder this adapter creates.
   */
  private val placeholder = ""

  override fun getLayoutRes(viewType: Int): Int = R.layout.item_moex_money_limit

  override fun createViewHolder(
    view: View,
    viewType: Int,
  ): BaseHolder<NegTradeSumPosition> = InstrumentNegTradeHolder(view, placeholder)

  /**
   * Identity is by second alone, while contents compare title, uCode, first, third and value.
   */
  override fun areItemsTheSame(oldItem: NegTradeSumPosition, newItem: NegTradeSumPosition): Boolean =
      oldItem.second == newItem.second

  /**
   * Runs only for pairs already matched on second, so second is not checked again here; a change
   * in any listed field makes the row rebind.
   */
  override fun areContentsTheSame(oldItem: NegTradeSumPosition, newItem: NegTradeSumPosition): Boolean =
      oldItem.title == newItem.title &&
          oldItem.uCode == newItem.uCode &&
          oldItem.first == newItem.first &&
          oldItem.third == newItem.third &&
          oldItem.value == newItem.value
}

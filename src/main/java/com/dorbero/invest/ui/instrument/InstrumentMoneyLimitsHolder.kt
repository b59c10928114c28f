/*
 * Fills one money-position row with the account name as title, a hint chosen by position type, and
 * the balance split and coloured through bindBalanceText.
 */
package com.dorbero.invest.ui.instrument

import android.view.View
import android.widget.TextView
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseHolder

/**
 * ViewHolder for [MoneyPosition].
 */
class InstrumentMoneyLimitsHolder(
  itemView: View,
) :
  BaseHolder<MoneyPosition>(itemView) {
  override fun bind(item: MoneyPosition) {
    itemView.findViewById<TextView>(R.id.title).text = item.accountName
    itemView.findViewById<TextView>(R.id.hint).text =
        if (item.type == MoneyPositionType.MoexMoney) {
          itemView.context.getString(R.string.limit_free_money)
        } else itemView.context.getString(R.string.estimated_balance)
    // The balance part takes blackFS and the currency part takes black40FS, matching the order of
    // bindBalanceText's span parameters.
    bindBalanceText(
      itemView.findViewById(R.id.text),
      item.balance,
      item.currencyType.symbol,
      blackFS,
      black40FS
    )
  }
}

package com.dorbero.invest.ui.instrument

import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.text.DecimalFormatSymbols
import java.util.Locale
import unnamed.bindTextOneTwo

/**
 * Read once at initialisation, so a later change of the default locale is not picked up.
 */
val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

/**
 * Binds the balance and currency text to [view]. When the balance has a fractional part, it is
 * split at the locale's decimal separator and the fraction is shown together with the currency.
 */
fun bindBalanceText(
  view: TextView,
  balance: String,
  currency: String,
  balanceFS: ForegroundColorSpan,
  currencyFS: ForegroundColorSpan,
) {
  // With ',' as separator, "1234,56" is shown as "1234" and ",56 ₽". If several separators appear,
  // everything after the second piece is dropped.
  if (balance.contains(decimalSeparator)) {
    balance.split(decimalSeparator)
      .run {
        bindTextOneTwo(
          view,
          this[0],
          "${decimalSeparator}${this[1]} $currency",
          balanceFS,
          currencyFS
        )
      }
  } else {
    bindTextOneTwo(view, balance, currency, balanceFS, currencyFS)
  }
}

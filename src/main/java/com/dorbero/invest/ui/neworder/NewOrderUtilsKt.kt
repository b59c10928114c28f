/*
 * Collects UI helpers for the new-order screens: a blocking message dialog, a bottom sheet for
 * picking an account, and a TextView extension that styles a balance. The extension splits the
 * balance at the locale's decimal separator. That separator is read once, when the file's
 * top-level state is initialised, so a later change of locale is not picked up.
 */
@file:JvmName("NewOrderUtilsKt")

package com.dorbero.invest.ui.neworder

import android.content.Context
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dorbero.invest.R
import java.text.DecimalFormatSymbols
import java.util.Locale
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.AndroidUtils
import unnamed.CoroutineUtils

/**
 * The value depends on the default locale, for example '.' under US English and ',' under German.
 */
val decimalSeparator: Char = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

fun Context.showMessageDialog(text: String, onPositive: () -> Unit) {
    AlertDialog.Builder(this, R.style.DialogTheme).run {
        setTitle(R.string.myInvestments_availability_error_title)
        // An empty text falls back to the generic portfolios-list error string.
        setMessage(text.takeIf { it.isNotEmpty() } ?: AndroidUtils.getString(R.string.new_order_portfolios_list_error))
        setPositiveButton(R.string.common_button_yes) { _, _ -> onPositive() }
        // Because the dialog is not cancelable, the user can close it only through the positive
        // button, which also runs onPositive.
        setCancelable(false)
        show()
    }
}

fun showAccountsDialog(context: Context, title: String, accounts: List<Any>, onAccountSelected: (Int) -> Unit) {
    BottomSheetDialog(context).run {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_withdraw_account, null)
        setContentView(view)
        view.findViewById<ListView>(R.id.listView_withdraw_accounts).apply {
            // Each row shows the item's toString(), and the clicked position is that item's index
            // in accounts.
            adapter = ArrayAdapter(context, R.layout.item_list_simple_dropdown, accounts)
            setOnItemClickListener { _, _, position, _ ->
                onAccountSelected(position)
                // Here this@run is the bottom sheet, so the sheet closes only after the callback
                // has run.
                this@run.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.title_listView_withdraw_accounts).text = title
        show()
    }

}

fun TextView.setBalanceText(balance: String, symbol: String, flag: Boolean) {
    // Splits the balance at the decimal separator into the integer part and the rest
    if (balance.contains(decimalSeparator)) {
        // Only the first two pieces are used; for example, "1234.56" with '.' and symbol "$" gives
        // "1234" and ".56 $".
        val amountArr: List<String> = balance.split(decimalSeparator)
        CoroutineUtils.setAmountSpans(
            this,
            amountArr[0],
            "$decimalSeparator${amountArr[1]} $symbol",
            flag
        )
    } else {
        // Without a separator, the space moves to the end of the first part, so "100" gives "100 "
        // and "$".
        CoroutineUtils.setAmountSpans(
            this,
            "$balance ",
            symbol,
            flag
        )
    }


}

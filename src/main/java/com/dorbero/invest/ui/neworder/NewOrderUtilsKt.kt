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
import unnamed.AccountItemClickListener
import unnamed.AndroidUtils
import unnamed.CoroutineUtils
import unnamed.Function1Type
import unnamed.ag
import unnamed.gd1

/**
 * Read once from the default locale when the file is first loaded; a later locale change is not
 * picked up.
 */
val decimalSeparator: Char = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

fun showMessageDialog(context: Context, text: String, onPositive: () -> Unit) {
    gd1(context, R.style.DialogTheme).run {
        m(R.string.myInvestments_availability_error_title)
        // An empty text shows the generic portfolio-list error instead.
        j(text.takeIf { it.isNotEmpty() } ?: AndroidUtils.getString(R.string.new_order_portfolios_list_error))
        k(R.string.common_button_yes) { _, _ -> onPositive() }
        h(false)
        g()
    }
}

fun showAccountsDialog(context: Context, title: String, accounts: List<Any>, onAccountSelected: Function1Type) {
    ag(context).run {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_withdraw_account, null)
        setContentView(view)
        view.findViewById<ListView>(R.id.listView_withdraw_accounts).apply {
            adapter = ArrayAdapter(context, R.layout.item_list_simple_dropdown, accounts)
            setOnItemClickListener(
                AccountItemClickListener(
                    onAccountSelected,
                    this@run
                )
            )
        }

        view.findViewById<TextView>(R.id.title_listView_withdraw_accounts).text = title
        show()
    }

}

fun setBalanceText(view: TextView, balance: String, symbol: String, flag: Boolean) {
    // Splits the balance at the decimal separator into the integer part and the rest
    if (balance.contains(decimalSeparator)) {
        // With ',' as separator, "1234,56" gives "1234" and ",56 " plus the symbol; parts after a
        // second separator are dropped.
        val amountArr: List<String> = balance.split(decimalSeparator)
        CoroutineUtils.setAmountSpans(
            view,
            amountArr[0],
            "$decimalSeparator${amountArr[1]} $symbol",
            flag
        )
    } else {
        // No separator: the whole balance plus a space becomes the first part and the symbol the
        // second.
        CoroutineUtils.setAmountSpans(
            view,
            "$balance ",
            symbol,
            flag
        )
    }


}

/*
 * Shows a list of marginal positions in a RecyclerView, one row per position with its name and
 * value. The AsyncListDiffer holds the current list, and both getItemCount and onBindViewHolder
 * read from it. When a new list is submitted, the differ works out the changes and dispatches
 * updates to this adapter. On each bind the adapter looks up the account service from Koin to get
 * the brokerage portfolio currency symbol. Values containing the locale's decimal separator are
 * shown as a balance with that symbol, and all other values are shown as plain text.
 */
package com.dorbero.invest.ui.portfolio.marginal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.MarginalPosition
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.setBalanceText
import org.koin.core.context.GlobalContext
import java.text.DecimalFormatSymbols
import java.util.Locale

class MarginalAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Public so the fragment can submit lists to it directly; currentList only changes once a
     * submitted list has been diffed.
     */
    val diff: AsyncListDiffer<MarginalPosition> = AsyncListDiffer(
        this,
        object : DiffUtil.ItemCallback<MarginalPosition>() {
            override fun areItemsTheSame(
                oldItem: MarginalPosition,
                newItem: MarginalPosition
            ): Boolean {
                // Positions are identified by their name, so rows keep their identity
                // when values change.
                return oldItem.name == newItem.name
            }

            // Only name and value are compared, so a change in any other field of a position does
            // not rebind its row.
            override fun areContentsTheSame(
                oldItem: MarginalPosition,
                newItem: MarginalPosition
            ): Boolean = oldItem.name == newItem.name && oldItem.value == newItem.value
        }
    )

    override fun getItemCount(): Int = diff.currentList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = diff.currentList[position]
        // Resolved from the global Koin context on every bind, so the symbol follows whatever
        // brokerage ucode the service returns at that moment.
        val iAccountService: IAccountService = GlobalContext.get().get()
        val currency =
            iAccountService.getPortfolioCurrencyType(iAccountService.getBrokerageUcode()).symbol
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_name).text = item.name.resName
            findViewById<TextView>(R.id.tv_value).also {
                // Values with a fractional part are formatted with the portfolio currency
                if (item.value.contains(DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator)) {
                    it.setBalanceText(item.value, currency, true)
                } else {
                    it.text = item.value
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_portfolio_cell, parent, false)
        )
    }
}

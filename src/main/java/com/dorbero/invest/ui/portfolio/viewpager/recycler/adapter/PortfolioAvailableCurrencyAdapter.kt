/*
 * Lists currencies as tappable rows, each built from a template filled with the title of the fixed
 * target currency and the title of the row's currency. The caller assigns items and listener
 * directly and must notify the adapter itself, because neither assignment refreshes the list.
 * Titles are resolved through Koin's global context on every bind. The first attempt uses
 * Currency.valueOf with the string getter. On any exception it falls back to getCurTitle with the
 * market service.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.getCurTitle
import com.dorbero.invest.R
import com.dorbero.invest.databinding.ItemModelTextAlignCenterBinding
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.context.GlobalContext
import unnamed.MarketService

class PortfolioAvailableCurrencyAdapter(
    val targetCurrency: Currency,
) : RecyclerView.Adapter<PortfolioAvailableCurrencyAdapter.TransferCurrencyVH>() {

    var items: List<CurrencyItem> = emptyList()

    var listener: PortfolioAvailableCurrencyListener? = null

    inner class TransferCurrencyVH(val binding: ItemModelTextAlignCenterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TransferCurrencyVH, position: Int): Unit = with(holder) {
        // getOrNull turns a position outside items into a no-op instead of an exception.
        items.getOrNull(position)?.let {
            val title = currencyTitle(targetCurrency.name)
            val unit = currencyTitle(it.currency.name)
            // The target currency title goes into the first template argument and the row currency
            // title into the second.
            binding.tvText.text = binding.root.context.getString(R.string.pib_buy_amount_template, title, unit)
            // The click handler captures the listener present at bind time. A listener set later
            // reaches only rows bound after that, and with no listener this bind sets no handler.
            listener?.let { l ->
                binding.tvText.setOnClickListener { _ -> l.onCurrencyClicked(it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferCurrencyVH {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's XML layout params apply.
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_model_text_align_center, parent, false)
        val binding = ItemModelTextAlignCenterBinding.bind(inflater)
        return TransferCurrencyVH(binding)
    }

    // Falls back to the plain title lookup when the currency can't be resolved by name
    private fun currencyTitle(name: String): String =
        try {
            // Any exception sends the name to the fallback below. This includes a missing Koin
            // definition and a string getter that is not a CurrencyStringGetter.
            Currency.valueOf(name, GlobalContext.get().get<MainStringGetter>() as CurrencyStringGetter).title
        } catch (e: Exception) {
            name.getCurTitle(GlobalContext.get().get<MarketService>(), true)
        }

}

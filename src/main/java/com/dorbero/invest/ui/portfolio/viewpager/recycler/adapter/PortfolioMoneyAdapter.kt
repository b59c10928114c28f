package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.view.View
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.getCurTitle
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.R
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyInstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.MoneyStubInstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.TitleItem
import org.koin.core.context.GlobalContext
import com.dorbero.invest.databinding.ItemPortfolioTitleBinding
import unnamed.SummaryRowBinding
import unnamed.gone
import unnamed.toDoubleValue
import unnamed.MarketService

class PortfolioMoneyAdapter : BaseAdapter<InstrumentItemModel>() {

    var listener: PortfolioMoneyListener? = null

    /**
     * Only view type 0 uses the title layout. Money (1), stub (2) and unknown (-1) rows all share
     * item_future_bag.
     */
    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_portfolio_title
            else -> R.layout.item_future_bag
        }
    }

    /**
     * Type -1 and any other unlisted type fall back to MoneyItemHolder.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseHolder<InstrumentItemModel> {
        return when (viewType) {
            0 -> TitleItemHolder(view)
            1 -> MoneyItemHolder(view)
            2 -> MoneyStubItemHolder(view)
            else -> MoneyItemHolder(view)
        }
    }

    /**
     * Titles are matched by text, money rows by balance and note. Stubs and other types never
     * match, so the differ always replaces them instead of updating them.
     */
    override fun areItemsTheSame(
        oldItem: InstrumentItemModel,
        newItem: InstrumentItemModel
    ): Boolean {
        return when (oldItem) {
            is TitleItem -> {
                newItem is TitleItem && oldItem.title == newItem.title
            }
            is MoneyInstrumentItem -> {
                newItem is MoneyInstrumentItem && oldItem.balance == newItem.balance && oldItem.note == newItem.note
            }
            else -> false
        }
    }

    /**
     * Titles always count as unchanged. Money rows compare only name, because balance and note are
     * already part of identity: a change there shows as a remove plus an insert.
     */
    override fun areContentsTheSame(
        oldItem: InstrumentItemModel,
        newItem: InstrumentItemModel
    ): Boolean {
        return when (oldItem) {
            is TitleItem -> {
                newItem is TitleItem
            }
            is MoneyInstrumentItem  -> {
                newItem is MoneyInstrumentItem && oldItem.name == newItem.name
            }
            else -> false
        }
    }

    // view types: 0 - title, 1 - money, 2 - money stub
    override fun getItemViewType(position: Int): Int {
        val item = differ.currentList[position]
        return when (item) {
            is TitleItem -> 0
            is MoneyInstrumentItem -> 1
            is MoneyStubInstrumentItem -> 2
            else -> -1
        }
    }

    inner class TitleItemHolder(
        view: View
    ) : BaseHolder<InstrumentItemModel>(view) {

        override fun bind(model: InstrumentItemModel) {
            // This holder is created only for view type 0, which getItemViewType gives only to
            // TitleItem.
            val item = model as TitleItem
            val holder = ItemPortfolioTitleBinding.bind(itemView)
            holder.tvTitle.text = item.title
            holder.infoButton.apply {
                visibility = if (item.isInfoButtonVisible) View.VISIBLE else View.GONE
                // Set only when a listener exists at bind time. Visibility is applied regardless.
                listener?.let { listener ->
                    setOnClickListener { listener.onMoneyActionClick() }
                }
            }
        }
    }

    /**
     * Needed for the catch-all around the currency lookup below.
     */
    @Suppress("TooGenericExceptionCaught")
    inner class MoneyItemHolder(
        view: View
    ) : BaseHolder<InstrumentItemModel>(view) {

        override fun bind(model: InstrumentItemModel) {
            val item = model as MoneyInstrumentItem
            val title = item.name
            with(SummaryRowBinding.bind(itemView)) {
                listener?.let { listener ->
                    root.setOnClickListener {
                        listener.onInstrumentClick(model)
                    }
                }
                // If the Currency lookup throws for any reason, the title comes from getCurTitle
                // instead.
                textViewMoneyInstrumentTitle.text = try {
                    Currency.valueOf(title, GlobalContext.get().get<MainStringGetter>() as CurrencyStringGetter)!!.title
                } catch (ex: Exception) {
                    title.getCurTitle(GlobalContext.get().get<MarketService>(), true)
                }
                textViewMoneyInstrumentBalance.setBalanceText(item.balance, item.currencyType.symbol, false)
                // The note shows only when it is non-empty and parses to a nonzero number. For
                // example, "0" or "0.00" is hidden and "12.5" is shown. The text is set even when
                // hidden.
                val hasTooltip = item.note.isNotEmpty() && item.note.toDoubleValue() != 0.0
                textViewMoneyInstrumentNote.visibility = if (hasTooltip) View.VISIBLE else View.GONE
                textViewMoneyInstrumentNote.text = item.note
            }
        }
    }

    inner class MoneyStubItemHolder(
        view: View
    ) : BaseHolder<InstrumentItemModel>(view) {

        override fun bind(model: InstrumentItemModel) {
            val item = model as MoneyStubInstrumentItem
            with(SummaryRowBinding.bind(itemView)) {
                listener?.let { listener ->
                    root.setOnClickListener {
                        listener.onInstrumentClick(model)
                    }
                }
                // Unlike money rows, stubs have no fallback if the currency lookup fails.
                textViewMoneyInstrumentTitle.text =
                    item.name.toCurrency(GlobalContext.get().get<MainStringGetter>() as CurrencyStringGetter)!!.title
                textViewMoneyInstrumentBalance.gone(false)
            }
        }
    }
}

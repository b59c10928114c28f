/*
 * Lists the market instruments attached to an idea and picks a row holder and layout for each kind
 * of instrument. getItemViewType returns the item's own type, and that value drives both
 * createViewHolder and getItemLayout. The two `when` blocks must stay in step, because each holder
 * binds a generated binding that must match the inflated layout. Shares and currencies both use
 * the share layout, and bonds use their own. On a tap, each row passes its quotes position to the
 * onClick callback.
 */
package com.dorbero.invest.ui.ideas

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initViewInBondsHolder
import com.dorbero.invest.ui.market.initView.initViewInCurrencyHolder
import com.dorbero.invest.ui.market.initView.initViewInShareHolder
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import com.dorbero.invest.ui.market.search.BondsItem
import com.dorbero.invest.ui.market.search.CurrencyItem
import com.dorbero.invest.ui.market.search.QuotesItem
import com.dorbero.invest.ui.market.search.SearchType
import com.dorbero.invest.ui.market.search.SharesItem
import unnamed.HolderIdeaQuotesBondBinding
import unnamed.HolderIdeaQuotesShareBinding
import unnamed.OnClick

class IdeaMarketAdapter(private val onClick: OnClick<QuotesPosition>) : BaseAdapter<QuotesItem>() {

    /**
     * The view type is the item's type code, matched against the SearchType constants below.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Types other than the three SearchType values get the share holder, matching the share layout
     * chosen in getItemLayout.
     */
    override fun createViewHolder(view: View, viewType: Int) = when (viewType) {
        SearchType.SHARE -> IdeaShareInstrumentViewHolder(onClick, view)
        SearchType.BOND -> IdeaBondInstrumentViewHolder(onClick, view)
        SearchType.CURRENCY -> IdeaCurrencyInstrumentViewHolder(onClick, view)
        else -> IdeaShareInstrumentViewHolder(onClick, view)
    }

    override fun getItemLayout(viewType: Int) = when (viewType) {
        SearchType.SHARE -> R.layout.holder_idea_quotes_share
        SearchType.BOND -> R.layout.holder_idea_quotes_bond
        SearchType.CURRENCY -> R.layout.holder_idea_quotes_share
        else -> R.layout.holder_idea_quotes_share
    }

    /**
     * Rows count as the same instrument only when both ticker and type match, so one ticker under
     * two types gives two rows.
     */
    override fun areItemsTheSame(oldItem: QuotesItem, newItem: QuotesItem): Boolean {
        return oldItem.quotes.ticker == newItem.quotes.ticker &&
                oldItem.quotes.type == newItem.quotes.type
    }

    /**
     * Only bid, offer and percentage change are compared; a change in any of them rebinds the row.
     */
    override fun areContentsTheSame(oldItem: QuotesItem, newItem: QuotesItem): Boolean {
        return oldItem.quotes.bid == newItem.quotes.bid &&
                oldItem.quotes.offer == newItem.quotes.offer &&
                oldItem.quotes.changePercentValue == newItem.quotes.changePercentValue
    }

    class IdeaShareInstrumentViewHolder(private val onClick: OnClick<QuotesPosition>, view: View) : BaseHolder<QuotesItem>(view) {

        private val binding = HolderIdeaQuotesShareBinding.bind(view)

        override fun bind(item: QuotesItem) {
            // The cast expects a SharesItem; the click handler captures that item's quotes.
            initViewInShareHolder(binding, (item as SharesItem).quotes, upSpan(), downSpan(), upColor(), downColor(), upBackground(), downBackground(), neutralBackground())
            binding.root.setOnClickListener { onClick(item.quotes) }
        }
    }

    class IdeaCurrencyInstrumentViewHolder(private val onClick: OnClick<QuotesPosition>, view: View) : BaseHolder<QuotesItem>(view) {
        /**
         * Currency rows reuse the share binding, which matches the share layout that getItemLayout
         * returns for CURRENCY.
         */
        private val binding = HolderIdeaQuotesShareBinding.bind(view)

        override fun bind(item: QuotesItem) {
            initViewInCurrencyHolder(binding, (item as CurrencyItem).quotes, upSpan(), downSpan(), upColor(), downColor(), upBackground(), downBackground(), neutralBackground())
            binding.root.setOnClickListener { onClick(item.quotes) }
        }

    }

    class IdeaBondInstrumentViewHolder(private val onClick: OnClick<QuotesPosition>, view: View) : BaseHolder<QuotesItem>(view) {

        private val binding = HolderIdeaQuotesBondBinding.bind(view)

        override fun bind(item: QuotesItem) {
            // Bonds receive only the up and down spans, with no colors or backgrounds.
            initViewInBondsHolder(binding, (item as BondsItem).quotes, upSpan(), downSpan())
            binding.root.setOnClickListener { onClick(item.quotes) }
        }
    }

}

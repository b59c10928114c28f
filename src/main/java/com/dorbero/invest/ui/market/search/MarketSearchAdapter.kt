/*
 * Shows search results as a list of section headers and quote rows. Each item's type is used as
 * the view type: it picks a row layout from one map and a holder factory from another. Types
 * missing from either map fall back to the share row and its holder. Holders fill their view
 * binding from the item's position, and a tap sends the position's class and security codes to the
 * listener. For diffing, an item's identity is its pair of codes, and its content is a fixed set
 * of quote fields.
 */
package com.dorbero.invest.ui.market.search

import android.graphics.Bitmap
import android.view.View
import com.dorbero.invest.R
import unnamed.BondListItemBinding
import unnamed.DetailsRowBinding
import com.dorbero.invest.databinding.HeaderBinding
import unnamed.ShareListItemBinding
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.market.initView.initBondsView
import com.dorbero.invest.ui.market.initView.initShareViewDefaultIndex
import unnamed.setGone
import unnamed.setVisible

class MarketSearchAdapter : BaseAdapter<SearchListItem>() {

    /**
     * Holders copy this listener when they are created and keep that copy. Set it before rows are
     * built, because changing it later does not reach existing holders.
     */
    var listener: MarketSearchAdapterListener? = null

    /**
     * Picks the row layout for each view type. getLayoutRes uses share_list_item for any type not
     * listed here.
     */
    private val typeToLayout = hashMapOf(
        Pair(SearchType.DEFAULT_TYPE, R.layout.header),
        Pair(SearchType.BONDS, R.layout.bond_list_item),
        Pair(SearchType.SHARES, R.layout.share_list_item),
        Pair(SearchType.OTHER, R.layout.share_list_item),
        Pair(SearchType.REPO, R.layout.details_row)
    )

    /**
     * Each lambda reads listener when it is called, not when the map is built. A holder therefore
     * gets whichever listener is set at the moment the row is created.
     */
    private val typeToHolder = hashMapOf<Int, (View) -> BaseHolder<SearchListItem>>(
        Pair(SearchType.DEFAULT_TYPE) { layout -> MarkerSearchHeaderHolder(layout) },
        Pair(SearchType.BONDS) { layout -> MarketSearchBondViewHolder(layout, listener) },
        Pair(SearchType.SHARES) { layout -> MarketSearchSharesViewHolder(layout, listener) },
        Pair(SearchType.OTHER) { layout -> MarketSearchSharesViewHolder(layout, listener) },
        Pair(SearchType.REPO) { layout -> MarketSearchRepoViewHolder(layout, listener) }
    )

    override fun getItemViewType(position: Int): Int {
        // The item's own type field is the view type. This way getLayoutRes and createViewHolder
        // receive the same key for the same row.
        return differ.currentList[position].type
    }

    override fun createViewHolder(view: View, viewType: Int): BaseHolder<SearchListItem> {
        // An unmapped type gets a shares holder. That holder's bind accepts only SharesItem,
        // ETFItem or IndexItem.
        return typeToHolder[viewType]?.invoke(view) ?: MarketSearchSharesViewHolder(view, listener)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return typeToLayout[viewType] ?: R.layout.share_list_item
    }

    override fun areContentsTheSame(
        oldItem: SearchListItem,
        newItem: SearchListItem,

        ): Boolean {
        // Compares the quote values shown in the list
        val compareQuotes = { newQuotes: QuotesItem, oldQuotes: QuotesItem ->
            when {
                // Only these six fields decide whether the content is the same. A change limited
                // to name, logo or isFavorite still counts as unchanged, so the row is not
                // rebound.
                with(oldQuotes.position) {
                    close == newQuotes.position.close &&
                            lastPrice == newQuotes.position.lastPrice &&
                            offer == newQuotes.position.offer &&
                            buyBackDate == newQuotes.position.buyBackDate &&
                            bidDepth == newQuotes.position.bidDepth &&
                            valToday == newQuotes.position.valToday
                } -> true
                else -> false
            }
        }

        return when {
            // Two headers have the same content only when their titles match.
            oldItem is HeaderItem && newItem is HeaderItem -> oldItem.typeName == newItem.typeName
            // The lambda takes the new item first, so the arguments are passed in swapped order
            // here.
            oldItem is QuotesItem && newItem is QuotesItem -> compareQuotes(newItem, oldItem)
            else -> false
        }
    }

    override fun areItemsTheSame(
        oldItem: SearchListItem,
        newItem: SearchListItem,
    ): Boolean {
        // Any header matches any other header whatever its title. A title change is then caught by
        // areContentsTheSame as a content change.
        return when (oldItem) {
            is HeaderItem -> newItem is HeaderItem
            is QuotesItem -> {
                // A new item that is not a quotes item makes the pair differ. Otherwise identity
                // is the class code plus the security code. For example, the same codes with a new
                // lastPrice mean the same item with changed content.
                val position = (newItem as? QuotesItem)?.position ?: return false
                val oldPosition = oldItem.position

                position.classCode == oldPosition.classCode && position.secCode == oldPosition.secCode
            }
        }
    }

    class MarketSearchBondViewHolder(
        view: View,
        private val listener: MarketSearchAdapterListener?,
    ) : BaseHolder<SearchListItem>(view) {

        private val binding = BondListItemBinding.bind(view)

        override fun bind(item: SearchListItem) {
            // The cast throws if any item other than a BondsItem reaches this holder with the
            // bonds type.
            item as BondsItem
            with(binding) {
                val black = blackFS
                val black40 = black40FS
                val position = item.position

                initBondsView(position, black, black40)

                val secCode = position.secCode
                val classCode = position.classCode
                // Each bind replaces the click listener, so a reused row reports the codes of the
                // item it shows now.
                root.setOnClickListener { listener?.onItemClick(classCode, secCode) }
            }
        }
    }

    class MarkerSearchHeaderHolder(view: View) : BaseHolder<SearchListItem>(view) {

        private val binding = HeaderBinding.bind(view)

        override fun bind(item: SearchListItem) {
            with(binding) {
                headerText.text = (item as HeaderItem).typeName
            }
        }
    }

    class MarketSearchRepoViewHolder(
        view: View,
        private val listener: MarketSearchAdapterListener?,
    ) : BaseHolder<SearchListItem>(view) {

        private val binding = DetailsRowBinding.bind(view)

        override fun bind(item: SearchListItem) {
            with(binding) {
                val position = (item as RepoItem).position
                val icon: Bitmap? = position.logo
                val isFavorite = position.isFavorite

                // Both branches act on the favorite view, so a reused row does not keep the
                // previous item's favorite state.
                if (isFavorite) {
                    imageViewIsFavorite.setGone(false)
                } else {
                    imageViewIsFavorite.setVisible(false)
                }

                // A null logo switches the row to the complexProduct text. Otherwise the bitmap is
                // set on the image view and the text view is hidden.
                when (icon) {
                    null -> {
                        iconText.imageViewInstrument.setVisible(false)
                        iconText.textViewInstrumentText.setGone(false)
                        iconText.textViewInstrumentText.text = position.complexProduct
                    }

                    else -> {
                        iconText.imageViewInstrument.setGone(false)
                        iconText.imageViewInstrument.setImageBitmap(icon)
                        iconText.textViewInstrumentText.setVisible(false)
                    }
                }

                nameText.text = position.name
                valTodayText.text = position.valToday
                bidDepthText.text = position.bidDepth

                val secCode = position.secCode
                val classCode = position.classCode
                root.setOnClickListener { listener?.onItemClick(classCode, secCode) }
            }
        }
    }

    class MarketSearchSharesViewHolder(
        view: View,
        private val listener: MarketSearchAdapterListener?,
    ) : BaseHolder<SearchListItem>(view) {

        private val binding = ShareListItemBinding.bind(view)

        override fun bind(item: SearchListItem) {
            // ETF and index items reuse the share row. Any other item is cast to SharesItem, which
            // throws for types such as CurrencyItem that reach this fallback holder.
            val quotes: QuotesItem = when (item) {
                is SharesItem -> {
                    item
                }
                is ETFItem -> {
                    item
                }
                is IndexItem -> {
                    item
                }
                else -> item as SharesItem
            }

            with(binding) {
                val position = quotes.position
                initShareViewDefaultIndex(
                    position,
                    blackFS,
                    black40FS,
                    iconArrowDown,
                    iconArrowUp,
                    currencyChangedRed, currencyChangeGreen, greyBaliHai
                )

                val classCode = position.classCode
                // The lambda captures position, so secCode is read from the position bound in this
                // call.
                root.setOnClickListener { listener?.onItemClick(classCode, position.secCode) }
            }
        }
    }
}

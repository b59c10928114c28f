/*
 * Renders the portfolio list as a mix of section titles and instrument rows, mapping each item's
 * class to a view type, a layout and a holder. Taps are forwarded to an optional listener. In the
 * diff, identity rests on the displayed figures: yield, balance text, quantity, image and blocked
 * text. Content equality covers the remaining shown fields. As a result, a change in a figure
 * replaces a row, while a change in name, flags, hint or type rebinds it. On instrument rows,
 * isChecked switches the balance formatting, the logo colours and the logo text.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.databinding.ItemPortfolioInstrumentBinding
import com.dorbero.invest.databinding.ItemPortfolioTitleBinding
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.neworder.setBalanceText
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.TitleItem
import unnamed.formatBalance
import unnamed.formatNumber
import unnamed.hide
import unnamed.positivePlusForCommission
import unnamed.show
import unnamed.toDoubleValue
import java.util.Locale

class PortfolioInstrumentAdapter : BaseAdapter<InstrumentItemModel>() {

    var listener: PortfolioInstrumentListener? = null

    companion object {
        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_INSTRUMENT = 1
    }

    /**
     * Reads the list held by the base adapter's differ. Any model other than TitleItem or
     * InstrumentItem maps to -1, which the two methods below route to the instrument layout and
     * holder.
     */
    override fun getItemViewType(position: Int): Int = when(differ.currentList[position]) {
        is TitleItem -> VIEW_TYPE_TITLE
        is InstrumentItem -> VIEW_TYPE_INSTRUMENT
        else -> -1
    }

    override fun getLayoutRes(viewType: Int): Int = when(viewType) {
        VIEW_TYPE_TITLE -> R.layout.item_portfolio_title
        VIEW_TYPE_INSTRUMENT -> R.layout.item_portfolio_instrument
        else -> R.layout.item_portfolio_instrument
    }


    override fun createViewHolder(view: View, viewType: Int): BaseHolder<InstrumentItemModel> = when(viewType) {
        VIEW_TYPE_TITLE -> TitleHolder(view)
        VIEW_TYPE_INSTRUMENT -> InstrumentHolder(view)
        else -> InstrumentHolder(view)
    }

    /**
     * Titles are matched by text and instruments by their figures, not by an id. So when yield or
     * balance text changes, the diff sees the old row removed and a new one inserted.
     */
    override fun areItemsTheSame(
        oldItem: InstrumentItemModel,
        newItem: InstrumentItemModel
    ): Boolean = if (oldItem is TitleItem) {
        newItem is TitleItem && oldItem.title == newItem.title
    } else if (oldItem is InstrumentItem) {
        newItem is InstrumentItem && oldItem.`yield` == newItem.`yield` && oldItem.yieldInPercent == newItem.yieldInPercent
            && oldItem.balanceText == newItem.balanceText && oldItem.quantityByPrice == newItem.quantityByPrice
            && oldItem.image == newItem.image && oldItem.blockedText == newItem.blockedText
    } else false

    /**
     * This runs only for items already judged the same. Titles rebind when the info button
     * visibility differs, and instruments rebind when any other shown field differs.
     */
    override fun areContentsTheSame(
        oldItem: InstrumentItemModel,
        newItem: InstrumentItemModel
    ): Boolean = if (oldItem is TitleItem) {
        newItem is TitleItem && oldItem.isInfoButtonVisible == newItem.isInfoButtonVisible
    } else if (oldItem is InstrumentItem) {
        newItem is InstrumentItem && oldItem.ccode == newItem.ccode && oldItem.instrumentName == newItem.instrumentName
            && oldItem.isChecked == newItem.isChecked && oldItem.isRestricted == newItem.isRestricted
            && oldItem.hint == newItem.hint && oldItem.qty == newItem.qty
            && oldItem.metalQtyAndAvg == newItem.metalQtyAndAvg && oldItem.balanceValue == newItem.balanceValue
            && oldItem.instrumentType == newItem.instrumentType
    } else false

    inner class TitleHolder(view: View): BaseHolder<InstrumentItemModel>(view) {

        /**
         * The binding is created once per holder and reused on every bind.
         */
        private val binding = ItemPortfolioTitleBinding.bind(view)

        @SuppressLint("SetTextI18n")
        override fun bind(item: InstrumentItemModel): Unit = with(itemView) {
            // The cast relies on getItemViewType having routed only TitleItem models to this
            // holder.
            item as TitleItem
            binding.tvTitle.text = item.title
            binding.infoButton.isVisible = item.isInfoButtonVisible
            // The info click handler is set only when a listener exists at bind time, and it
            // captures that listener. A recycled view bound with no listener keeps any handler
            // from an earlier bind.
            listener?.let { l ->
                binding.infoButton.setOnClickListener { l.onTitleInfoClicked() }
            }
        }
    }

    inner class InstrumentHolder(view: View): BaseHolder<InstrumentItemModel>(view) {

        val binding = ItemPortfolioInstrumentBinding.bind(view)

        @SuppressLint("SetTextI18n")
        override fun bind(item: InstrumentItemModel) = with(itemView) {
            // The cast relies on getItemViewType and createViewHolder sending instrument models
            // here.
            item as InstrumentItem
            // Both the row click and the buyback click capture the listener present at bind time.
            listener?.let { l ->
                setOnClickListener { l.onInstrumentClicked(item) }
                binding.goToBuyBack.setOnClickListener { l.onBuyBackClicked(item) }
            }
            // The buyback control is visible only for restricted instruments.
            binding.goToBuyBack.isVisible = item.isRestricted

            binding.tvName.text = item.instrumentName

            // Unchecked rows pass balanceValue and balanceText through formatBalance and show the
            // result with the hint. Checked rows show balanceText as is. In both cases an empty
            // balanceText clears the field.
            if (!item.isChecked) {
                if (item.balanceText.isNotEmpty())
                    binding.textViewSum.setBalanceText(item.balanceValue.formatBalance(item.balanceText), item.hint, true)
                else
                    binding.textViewSum.text = ""
            } else {
                if (item.balanceText.isEmpty())
                    binding.textViewSum.text = ""
                else
                    binding.textViewSum.text = item.balanceText
            }

            // metalQtyAndAvg is used when it is non-empty. Otherwise qty is formatted by
            // formatNumber and placed into the amount template.
            binding.tvAvg.text =
                item.metalQtyAndAvg.ifEmpty {
                    context.getString(R.string.amount_value_stud, formatNumber(item.qty, 0, false))
                }

            // Placement instruments always show the placement label in royalBlue, whatever their
            // yield. For other instruments an empty yield clears the field.
            if (item.instrumentType == MarketInstrumentType.Placement.idx) {
                binding.textViewYield.text = context.getString(R.string.placement_model)
                binding.textViewYield.setTextColor(royalBlue)
            } else if (item.`yield`.isEmpty())
                binding.textViewYield.text = ""
            else {
                // The yield and hint are joined with a space and passed, with yieldInPercent and
                // five colours, to positivePlusForCommission.
                binding.textViewYield.positivePlusForCommission("${item.`yield`} ${item.hint}", item.yieldInPercent,
                    greyBaliHai,
                    currencyChangeGreen,
                    currencyChangedRed,
                    statusExecutedBackground,
                    statusCancelledBackground)
            }

            // Both the background and the text colour are set on every bind, so a recycled row
            // never keeps the other checked state's look.
            val compoundBackgroundDrawable = ContextCompat.getDrawable(
                binding.root.context,
                if (item.isChecked) R.drawable.bg_logo_active
                else R.drawable.bg_logo
            )
            val compoundTextColor = ContextCompat.getColor(
                binding.root.context,
                if (item.isChecked) R.color.text_active
                else R.color.text_primary
            )

            with(binding.tvLogo) {
                background = compoundBackgroundDrawable
                setTextColor(compoundTextColor)
            }

            // A bitmap replaces the text logo. Without one, the text logo shows the upper-cased
            // name with everything except Cyrillic А-Я, digits and Latin A-Z removed, so "Sber
            // Bank-2" becomes "SBERBANK2" and Ё is dropped. Checked rows show "%" instead.
            if (item.image != null) {
                binding.ivLogo.setImageBitmap(item.image)
                binding.tvLogo.hide(false)
            } else {
                binding.tvLogo.show(false)
                binding.tvLogo.text = if (!item.isChecked) {
                    item.instrumentName.uppercase(Locale.getDefault())
                        .replace("[^А-Я0-9A-Z]".toRegex(), "")
                } else {
                    "%"
                }
            }

            val hasBlocked = item.blockedText.isNotEmpty() && item.blockedText.toDoubleValue() != 0.0

            with(binding.ivIcon) {
                isVisible = hasBlocked
            }
            with(binding.tvBlocked) {
                isVisible = hasBlocked
                text = item.blockedText
            }
        }
    }
}

/*
 * Shows a RecyclerView list that mixes String section headers with orders wrapped together with
 * their instrument, picking a header row or an order row for each item. View type 0 selects the
 * header layout and holder, and every other type selects the order layout and holder. The diff
 * callbacks key each order kind on its codes and account and compare contents on the whole order.
 * The order holder fills a row in one of four ways, depending on the class of the wrapped order.
 * It shares setInstrumentView for the icon or text badge and hands bitmap decoding and taps to the
 * adapter's listener.
 */
package com.dorbero.invest.ui.portfolio.active_orders.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.databinding.PortfolioMyOrdersActiveOrdersHeaderBinding
import com.dorbero.invest.databinding.PortfolioMyOrdersActiveOrdersOrderBinding
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

import org.koin.core.context.GlobalContext

import java.util.Locale

import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.dorbero.invest.ui.neworder.setBalanceText
import unnamed.AndroidUtils
import unnamed.DecimalConverter
import unnamed.dpToPx
import unnamed.gone
import unnamed.toStateText
import unnamed.toTimestamp
import unnamed.visible

class ActiveOrdersAdapter : BaseAdapter<Any>() {

    /**
     * Read when each order holder is created, so holders built before this is assigned keep a null
     * listener and neither decode icons nor report taps.
     */
    var listener: ActiveOrdersAdapterListener? = null

    /**
     * Strings become headers (0) and wrapped orders become order rows (1); anything else gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (differ.currentList[position]) {
            is String -> 0
            is BaseOrderWithInstrument -> 1
            else -> -1
        }
    }

    /**
     * Any type other than 0 gets an order holder, which receives the listener as it stands at this
     * moment.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseHolder<Any> =
        when (viewType) {
            0 -> ActiveOrderHeaderHolder(view)
            else -> ActiveOrderHolder(view, listener)
        }

    @LayoutRes
    override fun getLayoutRes(viewType: Int): Int =
        when (viewType) {
            0 -> com.dorbero.invest.R.layout.portfolio_my_orders_active_orders_header
            else -> com.dorbero.invest.R.layout.portfolio_my_orders_active_orders_order
        }

    /**
     * Decides whether two entries are the same row, so the diff can move or update the row instead
     * of removing and inserting it. Orders match only when both wrap the same order kind with
     * equal codes and account. Stop orders ignore the sell flag. POS orders also require the same
     * state, so a POS state change replaces the row rather than updating it.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is BaseOrderWithInstrument && newItem is BaseOrderWithInstrument) {
            return when {
                oldItem.baseOrder is NegDealOrder && newItem.baseOrder is NegDealOrder -> {
                    val oldOrder = oldItem.baseOrder as NegDealOrder
                    val newOrder = newItem.baseOrder as NegDealOrder
                    oldOrder.ucode == newOrder.ucode &&
                            oldOrder.ccode == newOrder.ccode &&
                            oldOrder.scode == newOrder.scode &&
                            oldOrder.account == newOrder.account &&
                            oldOrder.sell == newOrder.sell
                }
                oldItem.baseOrder is Order && newItem.baseOrder is Order -> {
                    val oldOrder = oldItem.baseOrder as Order
                    val newOrder = newItem.baseOrder as Order
                    oldOrder.ucode == newOrder.ucode &&
                            oldOrder.ccode == newOrder.ccode &&
                            oldOrder.scode == newOrder.scode &&
                            oldOrder.account == newOrder.account &&
                            oldOrder.sell == newOrder.sell
                }
                oldItem.baseOrder is StopOrder && newItem.baseOrder is StopOrder -> {
                    val oldOrder = oldItem.baseOrder as StopOrder
                    val newOrder = newItem.baseOrder as StopOrder
                    oldOrder.ucode == newOrder.ucode &&
                            oldOrder.ccode == newOrder.ccode &&
                            oldOrder.scode == newOrder.scode &&
                            oldOrder.account == newOrder.account
                }
                oldItem.baseOrder is POSOrder && newItem.baseOrder is POSOrder -> {
                    val oldOrder = oldItem.baseOrder as POSOrder
                    val newOrder = newItem.baseOrder as POSOrder
                    oldOrder.ucode == newOrder.ucode &&
                            oldOrder.ccode == newOrder.ccode &&
                            oldOrder.scode == newOrder.scode &&
                            oldOrder.account == newOrder.account &&
                            oldOrder.state == newOrder.state
                }
                else -> false
            }
        }
        // Non-order entries match on class alone, so any two String headers count as the same row
        // and a new title is handled as a content change.
        return oldItem::class.java == newItem::class.java
    }

    /**
     * Every field of the order is compared, so a change to quantity, price or time rebinds the
     * row.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Orders of different kinds never match on content, just as they never match as items.
        if (oldItem is BaseOrderWithInstrument && newItem is BaseOrderWithInstrument) {
            return when {
                oldItem.baseOrder is NegDealOrder && newItem.baseOrder is NegDealOrder -> oldItem.baseOrder compareTo newItem.baseOrder
                oldItem.baseOrder is Order && newItem.baseOrder is Order -> oldItem.baseOrder compareTo newItem.baseOrder
                oldItem.baseOrder is StopOrder && newItem.baseOrder is StopOrder -> oldItem.baseOrder compareTo newItem.baseOrder
                oldItem.baseOrder is POSOrder && newItem.baseOrder is POSOrder -> oldItem.baseOrder compareTo newItem.baseOrder
                else -> false
            }
        }
        // Header contents match on class and, for String headers, on their text.
        return oldItem::class.java == newItem::class.java && (oldItem !is String || oldItem == newItem)
    }

    inner class ActiveOrderHeaderHolder(view: View) : BaseHolder<Any>(view) {
        private val binding = PortfolioMyOrdersActiveOrdersHeaderBinding.bind(view)

        override fun bind(item: Any) {
            // Header holders are only created for view type 0, which getItemViewType gives only to
            // Strings, so this cast holds.
            binding.tvSectionTitle.text = item as String
        }
    }

    inner class ActiveOrderHolder(view: View, private val listener: ActiveOrdersAdapterListener?) :
        BaseHolder<Any>(view) {
        private val binding = PortfolioMyOrdersActiveOrdersOrderBinding.bind(view)

        @SuppressLint("SetTextI18n")
        override fun bind(item: Any) {
            val order = item as BaseOrderWithInstrument
            val instrument = order.instrument
            // The four blocks below are separate checks on the class of the wrapped order. Each
            // block resets the chip's background, padding, text size and color, because a recycled
            // row may last have shown a different kind.
            if (order.baseOrder is Order) {
                val _order = order.baseOrder as Order
                val symbol = instrument?.currencyType?.symbol
                if (instrument != null) {
                    // Instruments flagged isRepoKsu show "%" in place of a name, and
                    // setInstrumentView keeps "%" unchanged instead of stripping it.
                    setInstrumentView(if (instrument.isRepoKsu) "%" else instrument.name, listener?.decodeBitmap(instrument.base64Image))
                }
                if (instrument == null) {
                    // Without an instrument, the text badge is shown with an empty label.
                    setInstrumentView("", null)
                }
                binding.tvInstrumentTitle.text = instrument?.name
                // Quantity is counted in lots, so it is multiplied by the lot size, which defaults
                // to 1: qty 3 with lot 10 shows 30.
                val lotSize = instrument?.secModel?.sec?.lot ?: 1
                val count = AndroidUtils.formatNumber(_order.qty * lotSize, 0, false)
                // The row amount is volume plus accr, each rounded to two places first; volume
                // 1000.0 and accr 12.5 give 1012.5.
                val commission = DecimalConverter.round(_order.volume, 2) + DecimalConverter.round(_order.accr, 2)
                // Securities of type 7 show the price currency instead of a piece count
                binding.tvOrderDescription.text = "${if (_order.sell == 1) itemView.context.getString(com.dorbero.invest.R.string.sell_uppercase) else itemView.context.getString(com.dorbero.invest.R.string.buy_uppercase)}, $count ${if (instrument?.secModel?.sec?.type == 7) _order.priceCurrency.toCurrencyType().symbol else "шт."}"
                binding.txtActiveOrderPrice.setBalanceText(AndroidUtils.formatNumber(commission, 2, false), symbol.orEmpty(), true)
                // formatTime is resolved inside HistoryItem's scope, and toTimestamp turns its
                // result into the displayed time.
                binding.tvChip.text = with(HistoryItem) { _order.qtime.toString().formatTime() }.toTimestamp()
                binding.tvChip.background = null
                binding.tvChip.setPadding(0, 0, 0, 0)
                binding.tvChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                binding.tvChip.setTextColor(black)
            }

            if (order.baseOrder is StopOrder) {
                val stopOrder = order.baseOrder as StopOrder
                // Bond stop orders are priced in percent, so their price gets "%" instead of the
                // currency symbol.
                val stopOrderSymbol = if (instrument?.instrumentType == MarketInstrumentType.Bonds) "%" else instrument?.currencyType?.symbol
                // The security's scale sets both the conversion of the raw scaled price and the
                // number of digits shown, and defaults to 2.
                val scale = instrument?.secModel?.sec?.scale ?: 2
                setInstrumentView(instrument?.name.orEmpty(), listener?.decodeBitmap(instrument?.base64Image.orEmpty()))
                binding.tvInstrumentTitle.text = instrument?.name
                // Decides which label and which price source the stop order is shown with
                val usesCalculatedPrice =
                    if (stopOrder.stopOrderType == 9) stopOrder.condPrice == 0L else stopOrder.stopOrderType == 1
                val count = AndroidUtils.formatNumber(stopOrder.qty * (instrument?.secModel?.sec?.lot ?: 1), 0, false)
                // Both labels are string resources referenced by raw id, one for each price source
                // chosen above.
                val operation = (if (usesCalculatedPrice) itemView.context.getString(2131952353) else itemView.context.getString(2131952089)) + ", "
                // Worked cases: type 9 with condPrice 0 uses effectivePrice(), and type 9 with a
                // nonzero condPrice uses condPrice. Type 1 uses effectivePrice(), and any other
                // type uses condPrice.
                val rawPrice = if (usesCalculatedPrice) stopOrder.effectivePrice() else stopOrder.condPrice
                val price = AndroidUtils.formatNumber(DecimalConverter.fromScaled(rawPrice, scale), scale, false)
                binding.tvOrderDescription.text = "$operation$count шт."
                binding.txtActiveOrderPrice.text = "$price $stopOrderSymbol"
                binding.tvChip.text = with(HistoryItem) { stopOrder.qtime.toString().formatTime() }.toTimestamp()
                binding.tvChip.background = null
                binding.tvChip.setPadding(0, 0, 0, 0)
                binding.tvChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                binding.tvChip.setTextColor(black)
            }

            if (order.baseOrder is NegDealOrder) {
                val negDealOrder = order.baseOrder as NegDealOrder
                // NegDealOrder rows use the placement image and prefer the placement name, falling
                // back to the instrument name when that name is null or empty.
                setInstrumentView(instrument?.name.orEmpty(), listener?.decodeBitmap(instrument?.placementImage.orEmpty()))
                binding.tvInstrumentTitle.text =
                    instrument?.getPlacementName().orEmpty().takeIf { it.isNotEmpty() } ?: instrument?.name.orEmpty()
                // Unlike the other order kinds, qty is shown as it is, without multiplying by the
                // lot size.
                binding.tvOrderDescription.text = "${AndroidUtils.formatNumber(negDealOrder.qty, 0, false)} шт."
                binding.tvChip.text = itemView.context.getString(com.dorbero.invest.R.string.active_order)
                binding.tvChip.background = null
                binding.tvChip.setPadding(0, 0, 0, 0)
                binding.tvChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                binding.tvChip.setTextColor(royalBlue)
                // The calculator is fetched from Koin's global context on every bind, so Koin must
                // already be started when rows are bound.
                val calculator = GlobalContext.get().get<UtilCalculator>()
                // calcVolume is asked for the volume of one unit at the order price. secModel.sec
                // must be non-null here because of the !!, and a missing secModel makes the amount
                // 0.0.
                val volume = instrument?.secModel?.let { secModel ->
                    calculator.calcVolume(
                        secModel,
                        DecimalConverter.fromScaled(negDealOrder.price, secModel.sec!!.scale),
                        1.0,
                        true
                    )
                } ?: 0.0
                // The one-unit volume is scaled by qty times lot: 105.0 per unit with qty 2 and
                // lot 10 gives 2100.0.
                val amount = volume * (negDealOrder.qty * (instrument?.secModel?.sec?.lot ?: 1))
                binding.txtActiveOrderPrice.setBalanceText(
                    AndroidUtils.formatNumber(amount, 2, false),
                    instrument?.currencyType?.symbol ?: "",
                    true
                )
            }

            if (order.baseOrder is POSOrder) {
                val posOrder = order.baseOrder as POSOrder
                val currencyType = instrument?.currencyType?.symbol
                setInstrumentView(instrument?.name.orEmpty(), listener?.decodeBitmap(instrument?.base64Image.orEmpty()))
                binding.tvInstrumentTitle.text = instrument?.secModel?.sec?.longName.orEmpty()
                val count = AndroidUtils.formatNumber(posOrder.qty * (instrument?.secModel?.sec?.lot ?: 1), 0, false)
                val sum = DecimalConverter.round(posOrder.volume, 2)
                // POS orders mark the side with operation, where 0 means buy and any other value
                // means sell, unlike Order, which uses sell == 1.
                binding.tvOrderDescription.text =
                    "${if (posOrder.operation == 0) itemView.context.getString(com.dorbero.invest.R.string.buy_uppercase) else itemView.context.getString(com.dorbero.invest.R.string.sell_uppercase)}, $count шт."
                binding.txtActiveOrderPrice.setBalanceText(AndroidUtils.formatNumber(sum, 2, false), currencyType.orEmpty(), true)
                // The chip becomes a padded pill here, with the padding converted from dp so it
                // scales with screen density.
                val horizontalPadding = dpToPx(binding.root.context, 6)
                val bottomPadding = dpToPx(binding.root.context, 4)
                binding.tvChip.setPadding(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    bottomPadding
                )
                binding.tvChip.background =
                    ResourcesCompat.getDrawable(binding.tvChip.resources, com.dorbero.invest.R.drawable.bg_chip, null)
                // mutate() gives this view its own drawable state, so the color filter does not
                // tint other views that loaded the same bg_chip resource.
                val drawable = binding.tvChip.background.mutate()
                // States 0, 3 and 5 share the active colors, and an unlisted state gets 0 for both
                // the background and the text color.
                val backgroundColor = when (posOrder.state) {
                    0, 3, 5 -> statusActiveBackground
                    1 -> statusExecutedBackground
                    2 -> statusCancelledBackground
                    4 -> statusRequestedBackground
                    else -> 0
                }
                drawable.colorFilter = PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
                binding.tvChip.text = posOrder.state.toStateText(false, false)
                binding.tvChip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val textColor = when (posOrder.state) {
                    0, 3, 5 -> statusActive
                    1 -> statusExecuted
                    2 -> statusCancelled
                    4 -> statusRequested
                    else -> 0
                }
                binding.tvChip.setTextColor(textColor)
            }
            // Set again on every bind, so a recycled row reports the order it now shows, through
            // the listener captured when the holder was created.
            itemView.setOnClickListener { listener?.onOrderClicked(order) }
        }

        @SuppressLint("DefaultLocale")
        fun setInstrumentView(name: String, icon: Bitmap?) {
            if (icon != null) {
                binding.ivInstrumentIcon.setImageBitmap(icon)
                binding.textViewInstrumentText.gone(false)
            } else {
                binding.textViewInstrumentText.visible(false)
                // The badge uppercases the name in the default locale and keeps only Latin A-Z,
                // Cyrillic А-Я and digits, so "Sber Bank-1" becomes "SBERBANK1". "%" is handled
                // separately because the regex would remove it.
                binding.textViewInstrumentText.text = if (name == "%") "%" else name.uppercase(Locale.getDefault()).replace("[^A-ZА-Я0-9]".toRegex(), "")
            }
        }
    }

    companion object
}
